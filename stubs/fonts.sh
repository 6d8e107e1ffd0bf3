#!/usr/bin/env bash
# Links the TrueType fonts that the main program reads from <install>/fonts (the project's root
# when run from target/classes) to the machine's DejaVu fonts (Debian package fonts-dejavu-core).
set -e
cd "$(dirname "$0")/.."
mkdir -p fonts
d=/usr/share/fonts/truetype/dejavu
for f in sansSerif-regular:DejaVuSans sansSerif-bold:DejaVuSans-Bold sansSerif-italic:DejaVuSans-Oblique \
	sansSerif-boldItalic:DejaVuSans-BoldOblique serif-regular:DejaVuSerif serif-bold:DejaVuSerif-Bold \
	serif-italic:DejaVuSerif-Italic serif-boldItalic:DejaVuSerif-BoldItalic; do
	ln -sf "$d/${f#*:}.ttf" "fonts/${f%%:*}.ttf"
done
