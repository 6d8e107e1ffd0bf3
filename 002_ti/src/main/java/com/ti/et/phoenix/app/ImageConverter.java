/*
 * Reads an image from a file path, a byte array or an existing BufferedImage and turns it into the
 * bytes of a 16 bits-per-pixel BMP file with 5-6-5 bitfield masks. If the image is larger than 636
 * by 424 it is first scaled down to fit, keeping its aspect ratio. A load call stores the width,
 * height, source color model, pixel buffer, padded row stride and total byte count in instance
 * fields, and the later calls work from that shared state. Callers load first, then size a byte
 * array from getImageSize, then pass the array to getImageData. getImageData writes the 66-byte
 * header and picks a converter by image type; the converter fills the rows from the bottom of the
 * file upward. Converters that read a straight alpha value blend each color toward white.
 */
package com.ti.et.phoenix.app;

import java.awt.Image;
import java.awt.image.BufferedImage;
import java.awt.image.ColorModel;
import java.awt.image.DataBuffer;
import java.awt.image.IndexColorModel;
import java.io.ByteArrayInputStream;
import java.io.File;
import java.io.IOException;

import javax.imageio.ImageIO;

/**
 * Converts images into a 16bpp bitfield BMP.
 */

public class ImageConverter {

    /**
     * Bounds for the stored image; a larger image is scaled down in resizeImage until both
     * dimensions fit.
     */
    public final static int MAX_IMAGE_WIDTH       = 636;
    public final static int MAX_IMAGE_HEIGHT      = 424;
    /**
     * Current width and height; resizeImage rewrites them before scaling, and loadImage then
     * re-reads them from the scaled image.
     */
    private int mWidth;
    private int mHeight;
    /**
     * Bits per pixel of the original color model, kept even after resizing; it picks the converter
     * for byte-binary and unrecognized types and sets how convertBinaryImageTo16bpp unpacks each
     * byte.
     */
    private int mSrcBitsPerPixel;
    /**
     * Set to 16 by loadImage; it drives both the row stride and the bit count written in the
     * header.
     */
    private int mDestBitsPerPixel;
    /**
     * Size of the whole BMP, header plus padded rows; the caller must allocate at least this many
     * bytes before calling getImageData.
     */
    private int mByteCount;
    /**
     * Bytes per output row, rounded up to a multiple of four.
     */
    private int mRowBytes;
    /* Use the Buffered Image class to simplify reading all the different
     * formats
     */
    private BufferedImage mImage = null;
    /**
     * Color model of the image passed to loadImage; the indexed and binary conversions look up
     * colors through it, and resizeImage reuses it for indexed result images so the indices stay
     * valid.
     */
    private ColorModel cm;
    /**
     * Raw elements of the image to convert; the converters read them in order with one running
     * index, treating the rows as packed back to back.
     */
    private DataBuffer mImgBuffer;


    /* Some BMP header size constants */
    private static final int BITMAPFILEHEADER_SIZE = 14;
    private static final int BITMAPINFOHEADER_SIZE = 40;
    /**
     * Three 4-byte channel masks follow the info header when bitfield compression is used.
     */
    private static final int BITFIELD_MASKS_SIZE = 4 * 3;


    /* Bitfield masks for 16bpp images */
    private static final int RED_MASK = 0xf800;
    private static final int GREEN_MASK = 0x07e0;
    private static final int BLUE_MASK = 0x001f;

    public ImageConverter() {
        super();
    }

    /**
     * Returns false when ImageIO finds no reader and yields null, on an I/O error, or when
     * loadImage fails; mImage is cleared first so a failed read does not leave an earlier image in
     * place.
     */
    public boolean readImageFile(String path) {
        boolean retValue = false;
        mImage = null;
        try {
            File imageFile = new File(path);
            BufferedImage img = ImageIO.read(imageFile);
            if (img != null) {
                retValue = loadImage(img);
            }
        } catch (IOException e) {
            retValue = false;
        }
        return retValue;
    }

    /**
     * Works like readImageFile but decodes from memory, and also prints the stack trace of an I/O
     * error.
     */
    public boolean readImageByteArray(byte[] imageData) {
        boolean retValue = false;
        ByteArrayInputStream imageDataStream =
            new ByteArrayInputStream(imageData);
        mImage = null;
        try {
            BufferedImage img = ImageIO.read(imageDataStream);
            if (img != null) {
                retValue = loadImage(img);
            }
        } catch (IOException e) {
            retValue = false;
            e.printStackTrace();
        }
        return retValue;
    }


    /* This method loads the BufferedImage from the image and sets necessary
     * co-efficients for conversions like image_width, image_height, image_data
     * and color_model.
     */
    public boolean loadImage(BufferedImage image) {
        // Oversized images go through resizeImage, which returns null for a custom type whose
        // pixel size is neither 24 nor 32 or when scaling throws; the method then returns false
        // and leaves mByteCount and mRowBytes as they were.
        boolean retValue = false;
        mWidth = image.getWidth();
        mHeight = image.getHeight();
        cm = image.getColorModel();
        mSrcBitsPerPixel = cm.getPixelSize();
        mDestBitsPerPixel = 16;
        if ((mWidth > ImageConverter.MAX_IMAGE_WIDTH)
            || (mHeight > ImageConverter.MAX_IMAGE_HEIGHT)) {
            mImage = resizeImage(image);
            if (mImage != null) {
                mWidth = mImage.getWidth();
                mHeight = mImage.getHeight();
            }
        } else {
            mImage = image;
        }
        if (mImage != null) {
            mImgBuffer = mImage.getData().getDataBuffer();
            // Rounds the row's bit count up to a multiple of 32 and converts it to bytes: for
            // width 3, 48 bits plus 31 is 79, masking gives 64, and the shift gives 8 bytes, six
            // of pixels and two of padding.
            mRowBytes = ((((mWidth * mDestBitsPerPixel) + 31) & ~31) >> 3);
            // At 636 by 424 a row is 1272 bytes, so the total is 66 + 1272 * 424 = 539394.
            mByteCount = BITMAPFILEHEADER_SIZE + BITMAPINFOHEADER_SIZE
                + BITFIELD_MASKS_SIZE + mRowBytes * mHeight;
            retValue = true;
        } else {
            retValue = false;
        }
        return retValue;
    }

    /**
     * Meaningful only after a successful load; before any load it is 0, and after a failed load it
     * keeps the size of the last successful one.
     */
    public int getImageSize() {
        return mByteCount;
    }


    
    
    /**
     * Requires a successful load first, since mImage is null otherwise, and an array of at least
     * getImageSize bytes. The header is written before the type is checked, so when false is
     * returned the array holds a header but no pixels.
     */
    public boolean getImageData(byte[] imgData) {

        int type = mImage.getType();
        boolean imageTypeSupported = false;
        int startIndex = writeBitmapHeader(imgData);

        switch (type) {

        case BufferedImage.TYPE_INT_RGB:
        // Premultiplied ARGB shares the RGB path, so only the low 24 bits of each element are read
        // and alpha is dropped.
        case BufferedImage.TYPE_INT_ARGB_PRE:
            convertIntRGBto16bpp(imgData, startIndex);
            imageTypeSupported = true;
            break;

        case BufferedImage.TYPE_INT_ARGB:
            convertIntARGBto16bpp(imgData, startIndex);
            imageTypeSupported = true;
            break;

        case BufferedImage.TYPE_INT_BGR:
            convertIntBGRto16bpp(imgData, startIndex);
            imageTypeSupported = true;
            break;

        case BufferedImage.TYPE_3BYTE_BGR:
            convertBGR24to16bpp(imgData, startIndex);
            imageTypeSupported = true;
            break;

        case BufferedImage.TYPE_4BYTE_ABGR:
            convertABGR32to16bpp(imgData, startIndex);
            imageTypeSupported = true;
            break;

        case BufferedImage.TYPE_4BYTE_ABGR_PRE:
            convertABGR32Preto16bpp(imgData, startIndex);
            imageTypeSupported = true;
            break;

        // 16-bit gray has no converter, so false is returned.
        case BufferedImage.TYPE_USHORT_GRAY:
            imageTypeSupported = false;
            break;

        case BufferedImage.TYPE_BYTE_BINARY:
            // Only 1, 2 and 4 bits per pixel are unpacked; each of these divides a byte evenly.
            if ((mSrcBitsPerPixel == 1) || (mSrcBitsPerPixel == 2)
                || (mSrcBitsPerPixel == 4)) {
                convertBinaryImageTo16bpp(imgData, startIndex);
                imageTypeSupported = true;
            } else {
                imageTypeSupported = false;
            }
            break;

        case BufferedImage.TYPE_BYTE_INDEXED:
            convertByteIndexedTo16bpp(imgData, startIndex);
            imageTypeSupported = true;
            break;

        case BufferedImage.TYPE_USHORT_555_RGB:
            convertRGB555To16bpp(imgData, startIndex);
            imageTypeSupported = true;
            break;

        case BufferedImage.TYPE_USHORT_565_RGB:
            convertRGB565To16bpp(imgData, startIndex);
            imageTypeSupported = true;
            break;

        case BufferedImage.TYPE_BYTE_GRAY:
            convertGrayscale8To16bpp(imgData, startIndex);
            imageTypeSupported = true;
            break;

        // Other types, custom ones included, are treated by pixel size as packed bytes: 24 bits as
        // R, G, B and 32 bits as R, G, B, A.
        default:
            if (mSrcBitsPerPixel == 24) {
                convertRGB24to16bpp(imgData, startIndex);
                imageTypeSupported = true;
            } else if (mSrcBitsPerPixel == 32) {
                convertRGBA32to16bpp(imgData, startIndex);
                imageTypeSupported = true;
            } else {
                imageTypeSupported = false;
            }
            break;
        }
        return imageTypeSupported;
    }

    /**
     * Scales to fit within the bounds while keeping the aspect ratio, writing the new size into
     * mWidth and mHeight. Custom types are mapped to a byte layout by pixel size so that a
     * BufferedImage can be built for them; any other custom pixel size returns null with the size
     * left unchanged.
     */
    private BufferedImage resizeImage(BufferedImage img) {

        BufferedImage resizedImg = null;
        int type = img.getType();
        int resizedImageType = type;
        if (type == BufferedImage.TYPE_CUSTOM) {
            if (mSrcBitsPerPixel == 24) {
                resizedImageType = BufferedImage.TYPE_3BYTE_BGR;
            } else if (mSrcBitsPerPixel == 32) {
                resizedImageType = BufferedImage.TYPE_4BYTE_ABGR;
            } else {
                return resizedImg;
            }
        }
        float scFactor;
        // Width is fitted first, then height if the image is still too tall. 1272 by 424 gives a
        // factor of 0.5 and 636 by 212; 800 by 1000 becomes 636 by 795, then the factor 424/795
        // gives 339 by 424 after truncation.
        if (mWidth > MAX_IMAGE_WIDTH) {
            scFactor = (float) MAX_IMAGE_WIDTH / (float) mWidth;
            mWidth = MAX_IMAGE_WIDTH;
            mHeight = (int) (mHeight * scFactor);
        }
        if (mHeight > MAX_IMAGE_HEIGHT) {
            scFactor = (float) MAX_IMAGE_HEIGHT / (float) mHeight;
            mWidth = (int) (mWidth * scFactor);
            mHeight = MAX_IMAGE_HEIGHT;
        }
        try {
            // The scaled image is drawn onto a new image of the chosen type. getScaledInstance
            // throws IllegalArgumentException for a zero dimension, for example 10000 by 1, whose
            // height truncates to 0; that exception makes the method return null.
            Image scaledImg = img.getScaledInstance(mWidth, mHeight,
                Image.SCALE_DEFAULT);
            if ((resizedImageType == BufferedImage.TYPE_BYTE_BINARY)
                || (resizedImageType == BufferedImage.TYPE_BYTE_INDEXED)) {
                // Indexed and binary types need a palette, so the original color model is cast to
                // IndexColorModel and reused.
                resizedImg = new BufferedImage(mWidth, mHeight,
                    resizedImageType, (IndexColorModel) cm);
            } else {
                resizedImg = new BufferedImage(mWidth, mHeight,
                    resizedImageType);
            }
            resizedImg.getGraphics().drawImage(scaledImg, 0, 0, null);
        } catch (IllegalArgumentException e) {
            resizedImg = null;
        }
        return resizedImg;
    }

    /**
     * Writes the 14-byte file header, the 40-byte info header and the three masks, all
     * little-endian, and returns 66, the offset where pixel rows begin.
     */
    private int writeBitmapHeader(byte[] imgData) {

        // The file size, pixel offset and image size come from fields set by loadImage, so this
        // must run after a load.
        int bmOffset = BITMAPFILEHEADER_SIZE + BITMAPINFOHEADER_SIZE
            + BITFIELD_MASKS_SIZE;
        /* The header size written includes the bitfield masks */
        int bmBiSize = BITMAPINFOHEADER_SIZE + BITFIELD_MASKS_SIZE;
        int imgSize = mRowBytes * mHeight;
        int biWidth = mWidth;
        // A positive height tells BMP readers the rows are stored bottom-up, which is why every
        // converter starts at the last row.
        int biHeight = mHeight;
        int biPlanes = 1;
        int biBitCount = mDestBitsPerPixel;
        // 3 selects bitfield compression, so readers take the channel positions from the masks
        // written after the info header.
        int biCompression = 3;
        int biXPelsPerMeter = 0;
        int biYPelsPerMeter = 0;
        int biClrUsed = 0;
        int biClrImportant = 0;

        /*
         * typedef struct tagBITMAPINFOHEADER { DWORD biSize; LONG biWidth; LONG
         * biHeight; WORD biPlanes; WORD biBitCount; DWORD biCompression; DWORD
         * biSizeImage; LONG biXPelsPerMeter; LONG biYPelsPerMeter; DWORD
         * biClrUsed; DWORD biClrImportant; } BITMAPINFOHEADER;
         */

        int index = 0;
        // The "BM" signature comes first, followed by the file size, a zero reserved dword and the
        // pixel offset.
        imgData[index] = (byte) 'B';
        index++;
        imgData[index] = (byte) 'M';
        index++;
        intToDword(mByteCount, imgData, index);
        index += 4;
        intToDword(0, imgData, index);
        index += 4;
        intToDword(bmOffset, imgData, index);
        index += 4;
        intToDword(bmBiSize, imgData, index);
        index += 4;
        intToDword(biWidth, imgData, index);
        index += 4;
        intToDword(biHeight, imgData, index);
        index += 4;
        intToWord(biPlanes, imgData, index);
        index += 2;
        intToWord(biBitCount, imgData, index);
        index += 2;
        intToDword(biCompression, imgData, index);
        index += 4;
        intToDword(imgSize, imgData, index);
        index += 4;
        intToDword(biXPelsPerMeter, imgData, index);
        index += 4;
        intToDword(biYPelsPerMeter, imgData, index);
        index += 4;
        intToDword(biClrUsed, imgData, index);
        index += 4;
        intToDword(biClrImportant, imgData, index);
        index += 4;
        // The masks place red in bits 11 to 15, green in 5 to 10 and blue in 0 to 4, matching the
        // packing done by every converter.
        intToDword(RED_MASK, imgData, index);
        index += 4;
        intToDword(GREEN_MASK, imgData, index);
        index += 4;
        intToDword(BLUE_MASK, imgData, index);
        index += 4;
        return index;
    }


    /**
     * Reads three byte elements per pixel in B, G, R order. The output starts at the last row and
     * moves up one stride per source row. Each channel keeps its top bits (red 5, green 6, blue
     * 5): r=255, g=128, b=0 gives 0xf800 + 0x400 = 0xfc00, stored as 0x00 then 0xfc. Padding bytes
     * at row ends keep whatever the array held.
     */
    private void convertBGR24to16bpp(byte[] imgData, int startIndex) {
        int r, g, b;
        int pix16bpp = 0;
        int destIndex = 0;
        int srcIndex = 0;
        int destRowPos = startIndex + ((mHeight - 1) * mRowBytes);
        for (int y = 0; y < mHeight; y++) {
            destIndex = destRowPos;
            for (int x = 0; x < mWidth; x++) {
                b = mImgBuffer.getElem(srcIndex++);
                g = mImgBuffer.getElem(srcIndex++);
                r = mImgBuffer.getElem(srcIndex++);
                pix16bpp = ((r & 0xf8) << 8) + ((g & 0xfc) << 3)
                    + ((b & 0xf8) >> 3);
                imgData[destIndex++] = (byte) (pix16bpp & 0xff);
                imgData[destIndex++] = (byte) ((pix16bpp >> 8) & 0xff);
            }
            destRowPos -= mRowBytes;
        }
    }


    /**
     * Uses the same packing as the BGR converter but reads bytes in R, G, B order; it handles
     * unrecognized 24-bit layouts.
     */
    private void convertRGB24to16bpp(byte[] imgData, int startIndex) {
        int r, g, b;
        int pix16bpp = 0;
        int destIndex = 0;
        int srcIndex = 0;
        int destRowPos = startIndex + ((mHeight - 1) * mRowBytes);
        for (int y = 0; y < mHeight; y++) {
            destIndex = destRowPos;
            for (int x = 0; x < mWidth; x++) {
                r = mImgBuffer.getElem(srcIndex++);
                g = mImgBuffer.getElem(srcIndex++);
                b = mImgBuffer.getElem(srcIndex++);
                pix16bpp = ((r & 0xf8) << 8) + ((g & 0xfc) << 3)
                    + ((b & 0xf8) >> 3);
                imgData[destIndex++] = (byte) (pix16bpp & 0xff);
                imgData[destIndex++] = (byte) ((pix16bpp >> 8) & 0xff);
            }
            destRowPos -= mRowBytes;
        }
    }


    /**
     * Reads four bytes per pixel in R, G, B, A order and blends over white: each channel becomes
     * c*a/256 plus 255-a. A fully transparent pixel (a=0) gives 255, white; a=128 with c=0 gives
     * 127.
     */
    private void convertRGBA32to16bpp(byte[] imgData, int startIndex) {
        int a, r, g, b;
        int pix16bpp = 0;
        int destIndex = 0;
        int srcIndex = 0;
        int destRowPos = startIndex + ((mHeight - 1) * mRowBytes);
        for (int y = 0; y < mHeight; y++) {
            destIndex = destRowPos;
            for (int x = 0; x < mWidth; x++) {
                r = mImgBuffer.getElem(srcIndex++);
                g = mImgBuffer.getElem(srcIndex++);
                b = mImgBuffer.getElem(srcIndex++);
                a = mImgBuffer.getElem(srcIndex++);
                r = ((r * a) >> 8) + (255 - a);
                g = ((g * a) >> 8) + (255 - a);
                b = ((b * a) >> 8) + (255 - a);
                pix16bpp = ((r & 0xf8) << 8) + ((g & 0xfc) << 3)
                    + ((b & 0xf8) >> 3);
                imgData[destIndex++] = (byte) (pix16bpp & 0xff);
                imgData[destIndex++] = (byte) ((pix16bpp >> 8) & 0xff);
            }
            destRowPos -= mRowBytes;
        }
    }


    /**
     * Byte order is A, B, G, R, with the same blend toward white as the RGBA converter.
     */
    private void convertABGR32to16bpp(byte[] imgData, int startIndex) {

        int a, r, g, b;
        int pix16bpp = 0;
        int destIndex = 0;
        int srcIndex = 0;

        int destRowPos = startIndex + ((mHeight - 1) * mRowBytes);
        for (int y = 0; y < mHeight; y++) {
            destIndex = destRowPos;
            for (int x = 0; x < mWidth; x++) {
                a = mImgBuffer.getElem(srcIndex++);
                b = mImgBuffer.getElem(srcIndex++);
                g = mImgBuffer.getElem(srcIndex++);
                r = mImgBuffer.getElem(srcIndex++);
                r = ((r * a) >> 8) + (255 - a);
                g = ((g * a) >> 8) + (255 - a);
                b = ((b * a) >> 8) + (255 - a);
                pix16bpp = ((r & 0xf8) << 8) + ((g & 0xfc) << 3)
                    + ((b & 0xf8) >> 3);
                imgData[destIndex++] = (byte) (pix16bpp & 0xff);
                imgData[destIndex++] = (byte) ((pix16bpp >> 8) & 0xff);
            }
            destRowPos -= mRowBytes;
        }
    }

    /**
     * Premultiplied colors are taken as stored and alpha is ignored, so no blend is applied.
     */
    private void convertABGR32Preto16bpp(byte[] imgData, int startIndex) {
        int r, g, b;
        int pix16bpp = 0;
        int destIndex = 0;
        int srcIndex = 0;
        int destRowPos = startIndex + ((mHeight - 1) * mRowBytes);
        for (int y = 0; y < mHeight; y++) {
            destIndex = destRowPos;
            for (int x = 0; x < mWidth; x++) {
                // skip the alpha byte
                srcIndex++;
                b = mImgBuffer.getElem(srcIndex++);
                g = mImgBuffer.getElem(srcIndex++);
                r = mImgBuffer.getElem(srcIndex++);
                pix16bpp = ((r & 0xf8) << 8) + ((g & 0xfc) << 3)
                    + ((b & 0xf8) >> 3);
                imgData[destIndex++] = (byte) (pix16bpp & 0xff);
                imgData[destIndex++] = (byte) ((pix16bpp >> 8) & 0xff);
            }
            destRowPos -= mRowBytes;
        }
    }


    /**
     * Each int element holds blue in bits 16 to 23 and red in the low byte, the reverse of the RGB
     * int layout.
     */
    private void convertIntBGRto16bpp(byte[] imgData, int startIndex) {
        int pixBGR = 0;
        int r, g, b;
        int pix16bpp = 0;
        int destIndex = 0;
        int srcIndex = 0;
        int destRowPos = startIndex + ((mHeight - 1) * mRowBytes);
        for (int y = 0; y < mHeight; y++) {
            destIndex = destRowPos;
            for (int x = 0; x < mWidth; x++) {
                pixBGR = mImgBuffer.getElem(srcIndex++);
                b = (pixBGR >> 16) & 0xff;
                g = (pixBGR >> 8) & 0xff;
                r = pixBGR & 0xff;
                pix16bpp = ((r & 0xf8) << 8) + ((g & 0xfc) << 3)
                    + ((b & 0xf8) >> 3);
                imgData[destIndex++] = (byte) (pix16bpp & 0xff);
                imgData[destIndex++] = (byte) ((pix16bpp >> 8) & 0xff);
            }
            destRowPos -= mRowBytes;
        }
    }


    /**
     * One int element per pixel, with red in bits 16 to 23; the top byte is ignored, which is how
     * premultiplied ARGB also passes through here.
     */
    private void convertIntRGBto16bpp(byte[] imgData, int startIndex) {
        int pixRGB = 0;
        int r, g, b;
        int pix16bpp = 0;
        int destIndex = 0;
        int srcIndex = 0;
        int destRowPos = startIndex + ((mHeight - 1) * mRowBytes);
        for (int y = 0; y < mHeight; y++) {
            destIndex = destRowPos;
            for (int x = 0; x < mWidth; x++) {
                pixRGB = mImgBuffer.getElem(srcIndex++);
                r = (pixRGB >> 16) & 0xff;
                g = (pixRGB >> 8) & 0xff;
                b = pixRGB & 0xff;
                pix16bpp = ((r & 0xf8) << 8) + ((g & 0xfc) << 3)
                    + ((b & 0xf8) >> 3);
                imgData[destIndex++] = (byte) (pix16bpp & 0xff);
                imgData[destIndex++] = (byte) ((pix16bpp >> 8) & 0xff);
            }
            destRowPos -= mRowBytes;
        }
    }


    /**
     * Alpha from the top byte blends each channel toward white before packing, as in the
     * byte-based alpha converters.
     */
    private void convertIntARGBto16bpp(byte[] imgData, int startIndex) {
        int pixARGB = 0;
        int a, r, g, b;
        int pix16bpp = 0;
        int destIndex = 0;
        int srcIndex = 0;
        int destRowPos = startIndex + ((mHeight - 1) * mRowBytes);
        for (int y = 0; y < mHeight; y++) {
            destIndex = destRowPos;
            for (int x = 0; x < mWidth; x++) {
                pixARGB = mImgBuffer.getElem(srcIndex++);
                a = (pixARGB >> 24) & 0xff;
                r = (pixARGB >> 16) & 0xff;
                g = (pixARGB >> 8) & 0xff;
                b = pixARGB & 0xff;
                r = ((r * a) >> 8) + (255 - a);
                g = ((g * a) >> 8) + (255 - a);
                b = ((b * a) >> 8) + (255 - a);
                pix16bpp = ((r & 0xf8) << 8) + ((g & 0xfc) << 3)
                    + ((b & 0xf8) >> 3);
                imgData[destIndex++] = (byte) (pix16bpp & 0xff);
                imgData[destIndex++] = (byte) ((pix16bpp >> 8) & 0xff);
            }
            destRowPos -= mRowBytes;
        }
    }


    /**
     * The one gray value feeds all three channels: 200 (0xc8) gives 0xc800 + 0x640 + 0x19 =
     * 0xce59.
     */
    private void convertGrayscale8To16bpp(byte[] imgData, int startIndex) {
        int pixValue = 0;
        int pix16bpp = 0;
        int destIndex = 0;
        int srcIndex = 0;
        int destRowPos = startIndex + ((mHeight - 1) * mRowBytes);
        for (int y = 0; y < mHeight; y++) {
            destIndex = destRowPos;
            for (int x = 0; x < mWidth; x++) {
                pixValue = mImgBuffer.getElem(srcIndex++);
                pix16bpp = ((pixValue & 0xf8) << 8) + ((pixValue & 0xfc) << 3)
                    + ((pixValue & 0xf8) >> 3);
                imgData[destIndex++] = (byte) (pix16bpp & 0xff);
                imgData[destIndex++] = (byte) ((pix16bpp >> 8) & 0xff);
            }
            destRowPos -= mRowBytes;
        }
    }

    /**
     * Each element is a palette index looked up in cm, and the palette's alpha blends the color
     * toward white.
     */
    private void convertByteIndexedTo16bpp(byte[] imgData, int startIndex) {
        int pixel = 0;
        int r, g, b, a;
        int pix16bpp = 0;
        int destIndex = 0;
        int srcIndex = 0;
        int destRowPos = startIndex + ((mHeight - 1) * mRowBytes);
        for (int y = 0; y < mHeight; y++) {
            destIndex = destRowPos;
            for (int x = 0; x < mWidth; x++) {
                pixel = mImgBuffer.getElem(srcIndex++);
                a = cm.getAlpha(pixel);
                r = cm.getRed(pixel);
                g = cm.getGreen(pixel);
                b = cm.getBlue(pixel);
                r = ((r * a) >> 8) + (255 - a);
                g = ((g * a) >> 8) + (255 - a);
                b = ((b * a) >> 8) + (255 - a);
                pix16bpp = ((r & 0xf8) << 8) + ((g & 0xfc) << 3)
                    + ((b & 0xf8) >> 3);
                imgData[destIndex++] = (byte) (pix16bpp & 0xff);
                imgData[destIndex++] = (byte) ((pix16bpp >> 8) & 0xff);
            }
            destRowPos -= mRowBytes;
        }
    }

    private void convertRGB555To16bpp(byte[] imgData, int startIndex) {
        int rgb555b0, rgb555b1, r, g, b;
        int pix16bpp = 0;
        int destIndex = 0;
        int srcIndex = 0;
        int destRowPos = startIndex + ((mHeight - 1) * mRowBytes);
        for (int y = 0; y < mHeight; y++) {
            destIndex = destRowPos;
            for (int x = 0; x < mWidth; x++) {
                rgb555b0 = mImgBuffer.getElem(srcIndex++);
                rgb555b1 = rgb555b0;
                // The single element holding the pixel is split into 5-bit fields, with red in the
                // highest bits.
                r = (rgb555b0 >> 10) & 0x1f;
                g = (rgb555b0 >> 5) & 0x1f;
                b = rgb555b1 & 0x1f;
                // Five-bit green is shifted up by 6, so it fills the top five bits of the 6-bit
                // green field and leaves the lowest bit zero; red and blue keep their 5 bits.
                pix16bpp = (r << 11) + (g << 6) + b;
                imgData[destIndex++] = (byte) (pix16bpp & 0xff);
                imgData[destIndex++] = (byte) ((pix16bpp >> 8) & 0xff);
            }
            destRowPos -= mRowBytes;
        }
    }

    private void convertRGB565To16bpp(byte[] imgData, int startIndex) {
        int destIndex = 0;
        int srcIndex = 0;
        int destRowPos = startIndex + ((mHeight - 1) * mRowBytes);
        for (int y = 0; y < mHeight; y++) {
            destIndex = destRowPos;
            for (int x = 0; x < mWidth; x++) {
                // The source is already 5-6-5, so the element is copied as it comes, low byte
                // first, with no repacking.
                int pix565 = mImgBuffer.getElem(srcIndex++);
                imgData[destIndex++] = (byte) (pix565 & 0xff);
                imgData[destIndex++] = (byte) ((pix565 >> 8) & 0xff);
            }
            destRowPos -= mRowBytes;
        }
    }


    /**
     * Unpacks 1, 2 or 4-bit palette indices, with the leftmost pixel in the high bits of each
     * byte, and colors them through cm without alpha. The bytes per source row are taken as the
     * buffer size divided by the height, so every row is taken to be the same length, with any
     * spare bits at its end.
     */
    public void convertBinaryImageTo16bpp(byte[] imgData, int startIndex) {
        int pixel = 0;
        int srcIndex = 0;
        int r, g, b;
        int i;
        int pix16bpp = 0;
        int bitMask = 0;
        int bm;
        int g_index;
        int destIndex = 0;
        int bitMaskInit = 0x80;
        int bitsNeeded = 8;
        /* The number of pixels per byte
         * it will be 8, 4 or 2.
         */
        int pixPerByte = 8 / mSrcBitsPerPixel;
        int bitsProcessed = 0;
        int src_row_size = mImgBuffer.getSize() / mHeight;
        int destRowPos = startIndex + ((mHeight - 1) * mRowBytes);
        // Builds a mask over the top mSrcBitsPerPixel bits: 0x80, 0xc0 or 0xf0 for 1, 2 or 4 bits.
        for (i = 0; i < mSrcBitsPerPixel; i++) {
            bitMask |= bitMaskInit;
            bitMaskInit = bitMaskInit >> 1;
        }
        for (int y = 0; y < mHeight; y++) {

            // g_index counts the pixels covered up to the end of the current byte.
            g_index = pixPerByte;
            destIndex = destRowPos;

            for (int x = 0; x < src_row_size; x++) {
                pixel = mImgBuffer.getElem(srcIndex++);
                bitsProcessed = 8 - mSrcBitsPerPixel;
                bm = bitMask;
                // the last byte of a row may hold fewer valid pixels
                if (g_index < mWidth) {
                    bitsNeeded = pixPerByte;
                } else {
                    // With width 10 at 1 bit, the first byte has g_index 8 and yields 8 pixels,
                    // and the second has 16 and yields 10 + 8 - 16 = 2.
                    bitsNeeded = mWidth + pixPerByte - g_index;
                }
                for (i = 0; i < bitsNeeded; i++) {
                    int pix = pixel;
                    // Masking and then shifting brings the pixel's bits to the bottom; at 4 bits
                    // the first shift is 4 for the high nibble and the second is 0.
                    int idx = (pix & bm) >> bitsProcessed;
                    r = cm.getRed(idx);
                    g = cm.getGreen(idx);
                    b = cm.getBlue(idx);
                    pix16bpp = ((r & 0xf8) << 8) + ((g & 0xfc) << 3)
                        + ((b & 0xf8) >> 3);
                    imgData[destIndex++] = (byte) (pix16bpp & 0xff);
                    imgData[destIndex++] = (byte) ((pix16bpp >> 8) & 0xff);

                    bitsProcessed = bitsProcessed - mSrcBitsPerPixel;
                    bm = bm >> mSrcBitsPerPixel;
                }
                g_index = g_index + pixPerByte;
            }
            destRowPos -= mRowBytes;
        }
    }

    /**
     * Writes the low byte first, as BMP fields are little-endian.
     */
    private void intToWord(int value, byte[] buf, int index) {
        buf[index] = (byte) (value & 0xff);
        buf[index + 1] = (byte) ((value >> 8) & 0xff);
    }

    /**
     * Writes four bytes from low to high; the sizes, offsets and masks in the header are written
     * this way.
     */
    private void intToDword(int value, byte[] buf, int index) {
        buf[index] = (byte) (value & 0xff);
        buf[index + 1] = (byte) ((value >> 8) & 0xff);
        buf[index + 2] = (byte) ((value >> 16) & 0xff);
        buf[index + 3] = (byte) ((value >> 24) & 0xff);
    }
}
