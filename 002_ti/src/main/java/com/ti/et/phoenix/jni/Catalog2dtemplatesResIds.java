/*
 * Holds a fixed table of integer ids with no methods, so callers read values by indexing the array
 * directly.
 */
package com.ti.et.phoenix.jni;

/**
 * Each of the 24 rows has five entries, the fifth being 0 or 1; valid indexes are rows 0 to 23 and
 * columns 0 to 4.
 */
public class Catalog2dtemplatesResIds
{
	// This array lists all the resource ids

	public static final int ID_CATALOG2DTEMPLATESRESIDS[][] =
	{
		{ 18, 188, 1511, 229, 0 },
		{ 32, 187, 1512, 228, 0 },
		{ 445, 203, 1513, 243, 0 },
		{ 363, 196, 1514, 236, 0 },
		{ 256, 185, 1515, 226, 0 },
		{ 300, 192, 1516, 232, 0 },
		{ 333, 198, 1519, 238, 0 },
		{ 493, 195, 1520, 235, 1 },
		{ 398, 186, 1517, 227, 0 },
		{ 492, 194, 1518, 234, 1 },
		{ 189, 176, 1521, 217, 0 },
		{ 427, 285, 1534, 286, 0 },
		{ 494, 193, 1522, 233, 0 },
		{ 495, 173, 1523, 214, 0 },
		{ 496, 174, 1524, 215, 0 },
		{ 497, 197, 1525, 237, 1 },
		{ 442, 206, 1526, 246, 0 },
		{ 441, 199, 1527, 239, 0 },
		{ 481, 184, 1528, 225, 0 },
		{ 482, 291, 1529, 292, 0 },
		{ 480, 289, 1530, 290, 0 },
		{ 450, 189, 1531, 230, 0 },
		{ 451, 301, 1532, 302, 0 },
		{ 293, 305, 1533, 306, 0 },
	};
}
