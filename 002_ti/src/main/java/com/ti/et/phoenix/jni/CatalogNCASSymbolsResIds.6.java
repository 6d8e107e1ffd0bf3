package com.ti.et.phoenix.jni;

// Resource id constants for the 2D help strings, a table of symbol entries, and two accessors.
public class CatalogNCASSymbolsResIds {

    // Ids of the help strings
    private static final int CL_STR_2D_SYSTEM_HELP = 1517;
    private static final int CL_STR_2D_NPIECESYSTEM_HELP = 1518;
    private static final int CL_STR_2D_PIECEWISE_HELP = 1519;
    private static final int CL_STR_2D_NPIECEPIECEWISE_HELP = 1520;
    private static final int CL_STR_2D_ABSOLUTEVALUE_HELP = 1521;
    private static final int CL_STR_2D_MATRIX_HELP = 1522;
    private static final int CL_STR_2D_1X2MATRIX_HELP = 1523;
    private static final int CL_STR_2D_2X1MATRIX_HELP = 1524;
    private static final int CL_STR_2D_NXNMATRIX_HELP = 1525;
    private static final int CL_STR_2D_SUM_HELP = 1526;
    private static final int CL_STR_2D_PRODUCT_HELP = 1527;
    private static final int CL_STR_2D_DERIVATIVE_HELP = 1528;
    private static final int CL_STR_2D_2ND_DERIVATIVE_HELP = 1529;
    private static final int CL_STR_2D_NTH_DERIVATIVE_HELP = 1530;
    private static final int CL_STR_2D_INTEGRAL_HELP = 1531;
    private static final int CL_STR_2D_INDEF_INTEGRAL_HELP = 1532;
    private static final int CL_STR_2D_LIMIT_HELP = 1533;
    private static final int CL_STR_2D_DMS_HELP = 1534;
    private static final int CL_STR_EMPTY_STRING = 1535;
    private static final int CL_STR_FILE_ACCESS_ERROR = 1536;
    private static final int CL_STR_ACCESS_TAB_DATA = 1537;
    private static final int CL_STR_USE_WIZARD = 1538;

    // Data for the key symbols catalog
    // { unicode, nDataFormat, nTabString, nHelpString }
    public static final int ID_CATALOGSYMBOLSRESIDS [][] = { 
 
    { 0x3C0,7,1346,466 }, // pi
    { 0xF03F,8,1505,472 }, // PieceWise(n)
    { 0xF02F,9,1504,472 }, // System(n)
    { 0xF000,8,1496,472 }, // NPiece:Piece-wise [...]
    { 0x221E,7,1451,471 }, // infinity
    { 0x3B8,8,1338,466 }, // theta
    { 0x2192,5,1417,470 }, // right arrow
    { 0x5F,8,1045,463 }, // underscore
    { 0x25B6,7,1485,472 }, // triangle
    { 0xB0,9,1093,464 }, // deg. degree mark
    { 0xF001,9,1497,472 }, // NPiece:System {...}
    { 0xF040,9,1506,472 }, // AbsoluteValue
    { 0x27,10,989,463 }, // minutes mark
    { 0x2220,5,1453,471 }, // angle
    { 0x3D,7,1011,463 }, // equal =
    { 0x2260,7,1470,471 }, // not equal !=
    { 0x3C,7,1010,463 }, // less <
    { 0x2264,7,1473,471 }, // less equal
    { 0x3E,7,1012,463 }, // > greater
    { 0x2265,7,1474,471 }, // greater equal
    { 0x2212,9,1445,471 }, // minus sign (unary)
    { 0x2B,7,993,463 }, // plus +
    { 0x2D,7,995,463 }, // minus -
    { 0x2A,9,992,463 }, // times *
    { 0xB7,9,1100,464 }, // multiplication dot
    { 0xD7,7,1132,464 }, // times
    { 0x2F,9,997,463 }, // division /
    { 0xF7,7,1164,464 }, // divide, obelus
    { 0x5E,8,1044,463 }, // circumflex
    { 0xB1,7,1094,464 }, // plus minus
    { 0xF002,9,1498,472 }, // function (2) f(x,y)
    { 0x221A,5,1449,471 }, // radical
    { 0x220F,6,1443,471 }, // capital product
    { 0x2211,7,1444,471 }, // capital sum
    { 0xF008,8,1502,472 }, // matrix(2x2)
    { 0x222B,8,1465,471 }, // integral
    { 0x21,9,983,463 }, // exclamation !
    { 0xA9,6,1086,464 }, // copyright mark
    { 0x40,5,1014,463 }, // @
    { 0x23,8,985,463 }, // number sign
    { 0x24,8,986,463 }, // dollar sign
    { 0x25,5,987,463 }, // percent %
    { 0x26,7,988,463 }, // ampersand
    { 0x7C,10,1074,463 }, // vertical bar
    { 0x22,9,984,463 }, // quotation mark
    { 0x3A,9,1008,463 }, // colon
    { 0x3B,9,1009,463 }, // semicolon
    { 0x2C,9,994,463 }, // comma
    { 0x2E,9,996,463 }, // period
    { 0x3F,8,1013,463 }, // question mark
    { 0x28,9,990,463 }, // opening parentheses (
    { 0x29,9,991,463 }, // closing parentheses )
    { 0x7B,9,1073,463 }, // { opening braces
    { 0x7D,9,1075,463 }, // } closing braces
    { 0x5B,9,1041,463 }, // [ opening bracket
    { 0x5D,9,1043,463 }, // ] closing bracket
    { 0xF003,8,1499,472 }, // int(1) f(x)
    { 0xF004,8,1500,472 }, // func(1) f(x)
    { 0x3A3,7,1324,466 }, // sigma
    { 0x3C3,7,1348,466 }, // small sigma
    { 0xF021,7,1503,472 }, // matrix(1x2)
    { 0x3C7,8,1352,466 }, // chi
    { 0xB2,9,1095,464 }, // superscript 2 squared
    { 0xF005,8,1501,472 }, // derivative(1) f(x)
    { 0x2081,9,1383,467 }, // sub 1
    { 0x2082,9,1384,467 }, // sub 2
    { 0x2083,9,1385,467 }, // sub 3
    { 0xF044,8,1510,472 }, // two-side limit
    { 0x177,8,1292,465 }, // y with circumflex
    { 0xF041,8,1507,472 }, // matrix(2x1)
    { 0xF042,8,1508,472 }, // matrix(nxn)
    { 0x2206,7,1434,471 }, // increment
    { 0xB5,8,1098,464 }, // greek mu (micro) sign
    { 0x2126,6,1414,469 }, // ohm sign
    { 0x391,7,1307,466 }, // Alpha
    { 0x392,7,1308,466 }, // Beta
    { 0x393,8,1309,466 }, // Gamma
    { 0x394,7,1310,466 }, // Delta
    { 0x395,7,1311,466 }, // Epsilon
    { 0x396,7,1312,466 }, // Zeta
    { 0x397,7,1313,466 }, // Eta
    { 0x398,6,1314,466 }, // Theta
    { 0x399,9,1315,466 }, // Iota
    { 0x39A,7,1316,466 }, // Kappa
    { 0x39B,7,1317,466 }, // Lambda
    { 0x39C,6,1318,466 }, // Mu
    { 0x39D,7,1319,466 }, // Nu
    { 0x39E,7,1320,466 }, // Xi
    { 0x39F,6,1321,466 }, // Omicron
    { 0x3A0,7,1322,466 }, // Pi
    { 0x3A1,7,1323,466 }, // Rho
    { 0x3A3,7,1324,466 }, // Sigma
    { 0x3A4,7,1325,466 }, // Tau
    { 0x3A5,7,1326,466 }, // Upsilon
    { 0x3A6,6,1327,466 }, // Phi
    { 0x3A7,7,1328,466 }, // Chi
    { 0x3A8,6,1329,466 }, // Psi
    { 0x3A9,6,1330,466 }, // Omega
    { 0x3B1,7,1331,466 }, // alpha
    { 0x3B2,8,1332,466 }, // beta
    { 0x3B3,8,1333,466 }, // gamma
    { 0x3B4,8,1334,466 }, // small delta
    { 0x3B5,8,1335,466 }, // epsilon
    { 0x3B6,8,1336,466 }, // zeta
    { 0x3B7,8,1337,466 }, // eta
    { 0x3B8,8,1338,466 }, // theta
    { 0x3B9,10,1339,466 }, // iota
    { 0x3BA,8,1340,466 }, // kappa
    { 0x3BB,8,1341,466 }, // lambda
    { 0x3BC,8,1342,466 }, // mu
    { 0x3BD,8,1343,466 }, // nu
    { 0x3BE,8,1344,466 }, // xi
    { 0x3BF,8,1345,466 }, // omicron
    { 0x3C0,7,1346,466 }, // pi
    { 0x3C1,8,1347,466 }, // rho
    { 0x3C3,7,1348,466 }, // small sigma
    { 0x3C4,9,1349,466 }, // tau
    { 0x3C5,8,1350,466 }, // upsilon
    { 0x3C6,7,1351,466 }, // phi
    { 0x3C7,8,1352,466 }, // chi
    { 0x3C8,7,1353,466 }, // small psi
    { 0x3C9,6,1354,466 }, // small omega
    { 0x2190,5,1415,470 }, // left arrow
    { 0x2191,8,1416,470 }, // up arrow
    { 0x2192,5,1417,470 }, // right arrow
    { 0x2193,8,1418,470 }, // down arrow
    { 0x2194,5,1419,470 }, // left-right arrow
    { 0x2195,8,1420,470 }, // up-down arrow
    { 0x21A6,7,1421,470 }, // arrow from bar
    { 0x21B5,7,1422,470 }, // perpendicular arrow
    { 0x21D0,5,1423,470 }, // left double arrow
    { 0x21D2,5,1424,470 }, // right double arrow
    { 0x21D4,5,1425,470 }, // left-right double arrow
    { 0x21E5,7,1426,470 }, // right arrow to bar
    { 0x21E7,7,1428,470 }, // up white arrow
    { 0xF112,7,1427,472 }, // private arrow symbol
    { 0x22BF,7,1479,472 }, // right triangle
    { 0x25AA,9,1480,472 }, // small black square
    { 0x25AB,7,1481,472 }, // small white square
    { 0x25B2,5,1484,472 }, // triangular mark
    { 0x25B3,5,1482,472 }, // triangular mark
    { 0x25B4,7,1483,472 }, // triangular mark
    { 0x25B6,7,1485,472 }, // triangular mark
    { 0x25B8,7,1486,472 }, // triangular mark
    { 0x25BC,5,1487,472 }, // triangular mark
    { 0x25BE,7,1488,472 }, // triangular mark
    { 0x25C0,7,1489,472 }, // triangular mark
    { 0x25C2,7,1490,472 }, // triangular mark
    { 0x25C6,7,1491,472 }, // black diamond
    { 0x263A,6,1492,472 }, // smiling face
    { 0x2605,5,1493,472 }, // big star
    { 0x2713,6,1494,472 }, // check
    { 0x2AFD,5,1495,472 }, // double solidus
    { 0x24,8,986,463 }, // dollar sign
    { 0xA2,8,1079,464 }, // cent sign
    { 0xA3,8,1080,464 }, // pound sign
    { 0x20AC,8,1396,468 }, // euro sign
    { 0xA5,8,1082,464 }, // yen sign
    { 0xA4,8,1081,464 }, // currency
    { 0x2200,7,1429,471 }, // for all
    { 0x2203,7,1431,471 }, // exists 
    { 0x2204,7,1432,471 }, // doesn't exist
    { 0x2205,6,1433,471 }, // empty set
    { 0x2206,7,1434,471 }, // increment
    { 0x2207,7,1435,471 }, // nabla
    { 0x2208,8,1436,471 }, // element of (small)
    { 0x2209,8,1437,471 }, // not an element of
    { 0x220A,8,1438,471 }, // small element of
    { 0x220B,8,1439,471 }, // contains as member
    { 0x220C,8,1440,471 }, // not contains as member
    { 0x220D,8,1441,471 }, // small contains, such that
    { 0x220E,8,1442,471 }, // tombstone, end QED
    { 0x2202,8,1430,471 }, // curly d
    { 0x2213,8,1446,471 }, // minus-plus
    { 0x2218,8,1447,471 }, // Ring operator
    { 0x2219,10,1448,471 }, // bullet operator
    { 0x221D,8,1450,471 }, // proportional to
    { 0x221F,5,1452,471 }, // right angle verticle
    { 0x2220,5,1453,471 }, // angle
    { 0x2221,5,1454,471 }, // measured angle
    { 0x2223,8,1455,471 }, // divides
    { 0x2224,8,1456,471 }, // does not divide
    { 0x2225,8,1457,471 }, // parrallel to
    { 0x2226,8,1458,471 }, // not parrallel to
    { 0x2227,8,1459,471 }, // and
    { 0x2228,8,1460,471 }, // or
    { 0x2229,7,1461,471 }, // intersection
    { 0x222A,8,1462,471 }, // union
    { 0x2234,7,1463,471 }, // therefore
    { 0x2235,7,1464,471 }, // because
    { 0x2243,7,1466,471 }, // asymptotically equal to
    { 0x2245,7,1467,471 }, // approximately equal to
    { 0x2248,7,1468,471 }, // approximately equal to
    { 0x225F,7,1469,471 }, // questioned equal
    { 0x2261,7,1471,471 }, // identical as
    { 0x2262,7,1472,471 }, // not identical as
    { 0x2282,8,1475,471 }, // subset of
    { 0x2286,8,1476,471 }, // subset of or equal to
    { 0x2299,6,1477,471 }, // circled dot
    { 0x22A5,8,1478,471 }, // perpendicular
    { 0xBC,7,1105,464 }, // 1/4
    { 0xBD,7,1106,464 }, // 1/2
    { 0xBE,7,1107,464 }, // 3/4
    { 0xBF,7,1108,464 }, // inverted question mark
    { 0xAC,7,1089,464 }, // not sign
    { 0x2102,7,1397,468 }, // complex number
    { 0x2115,7,1408,468 }, // naturals
    { 0x2119,8,1409,468 }, // primes
    { 0x211A,7,1410,468 }, // rationals
    { 0x211D,7,1411,468 }, // reals
    { 0x2124,7,1413,469 }, // integers
    { 0x210E,8,1400,468 }, // plank
    { 0xF100,5,1401,472 }, // ]-oo,oo[
    { 0xF101,5,1402,472 }, // ]-oo,oo]
    { 0xF102,5,1403,472 }, // [-oo,oo[
    { 0xF103,5,1404,472 }, // [-oo,oo]
    { 0xF104,2,1405,472 }, // oo
    { 0xF105,4,1406,472 }, // -oo
    { 0xF106,5,1407,472 }, // union
    { 0x30,8,998,463 }, // 0
    { 0x31,8,999,463 }, // 1
    { 0x32,8,1000,463 }, // 2
    { 0x33,8,1001,463 }, // 3
    { 0x34,8,1002,463 }, // 4
    { 0x35,8,1003,463 }, // 5
    { 0x36,8,1004,463 }, // 6
    { 0x37,8,1005,463 }, // 7
    { 0x38,8,1006,463 }, // 8
    { 0x39,8,1007,463 }, // 9
    { 0x20,9,982,463 }, // space
    { 0x41,7,1015,463 }, // A
    { 0x42,7,1016,463 }, // B
    { 0x43,7,1017,463 }, // C
    { 0x44,7,1018,463 }, // D
    { 0x45,7,1019,463 }, // E
    { 0x46,7,1020,463 }, // F
    { 0x47,6,1021,463 }, // G
    { 0x48,7,1022,463 }, // H
    { 0x49,9,1023,463 }, // I
    { 0x4A,8,1024,463 }, // J
    { 0x4B,7,1025,463 }, // K
    { 0x4C,8,1026,463 }, // L
    { 0x4D,6,1027,463 }, // M
    { 0x4E,7,1028,463 }, // N
    { 0x4F,6,1029,463 }, // O
    { 0x50,7,1030,463 }, // P
    { 0x51,6,1031,463 }, // Q
    { 0x52,7,1032,463 }, // R
    { 0x53,7,1033,463 }, // S
    { 0x54,7,1034,463 }, // T
    { 0x55,7,1035,463 }, // U
    { 0x56,7,1036,463 }, // V
    { 0x57,5,1037,463 }, // W
    { 0x58,7,1038,463 }, // X
    { 0x59,7,1039,463 }, // Y
    { 0x5A,7,1040,463 }, // Z
    { 0x61,8,1047,463 }, // a
    { 0x62,8,1048,463 }, // b
    { 0x63,8,1049,463 }, // c
    { 0x64,8,1050,463 }, // d
    { 0x65,8,1051,463 }, // e
    { 0x66,9,1052,463 }, // f
    { 0x67,8,1053,463 }, // g
    { 0x68,8,1054,463 }, // h
    { 0x69,10,1055,463 }, // i
    { 0x6A,10,1056,463 }, // j
    { 0x6B,8,1057,463 }, // k
    { 0x6C,10,1058,463 }, // l
    { 0x6D,6,1059,463 }, // m
    { 0x6E,8,1060,463 }, // n
    { 0x6F,8,1061,463 }, // o
    { 0x70,8,1062,463 }, // p
    { 0x71,8,1063,463 }, // q
    { 0x72,9,1064,463 }, // r
    { 0x73,8,1065,463 }, // s
    { 0x74,9,1066,463 }, // t
    { 0x75,8,1067,463 }, // u
    { 0x76,8,1068,463 }, // v
    { 0x77,7,1069,463 }, // w
    { 0x78,8,1070,463 }, // x
    { 0x79,8,1071,463 }, // y
    { 0x7A,8,1072,463 }, // z
    { 0xC0,7,1109,464 }, // A with grave
    { 0xC1,7,1110,464 }, // A with acute
    { 0xC2,7,1111,464 }, // A with circumflex
    { 0xC3,7,1112,464 }, // A with tilde
    { 0xC4,7,1113,464 }, // A with double dots
    { 0xC5,7,1114,464 }, // A with circle on top
    { 0xC6,5,1115,464 }, // AE
    { 0xC7,7,1116,464 }, // C with tail
    { 0xC8,7,1117,464 }, // E with grave
    { 0xC9,7,1118,464 }, // E with acute
    { 0xCA,7,1119,464 }, // E with circumflex
    { 0xCB,7,1120,464 }, // E with double dots
    { 0xCC,9,1121,464 }, // I with grave
    { 0xCD,9,1122,464 }, // I with acute
    { 0xCE,9,1123,464 }, // I with circumflex
    { 0xCF,9,1124,464 }, // I with double dots
    { 0xD0,7,1125,464 }, // Icelandic capital eth
    { 0xD1,7,1126,464 }, // N with tilde
    { 0xD2,6,1127,464 }, // O with grave
    { 0xD3,6,1128,464 }, // O with acute
    { 0xD4,6,1129,464 }, // O with circumflex
    { 0xD5,6,1130,464 }, // O with tilde
    { 0xD6,6,1131,464 }, // O with double dots
    { 0xD8,6,1133,464 }, // O with out dash
    { 0xD9,7,1134,464 }, // U with grave
    { 0xDA,7,1135,464 }, // U with acute
    { 0xDB,7,1136,464 }, // U with circumflex
    { 0xDC,7,1137,464 }, // U with double dots
    { 0xDD,7,1138,464 }, // Y with acute
    { 0xDE,7,1139,464 }, // capital thorn, Icelandic
    { 0xDF,7,1140,464 }, // eszett or double s (German)
    { 0xE0,8,1141,464 }, // a with grave
    { 0xE1,8,1142,464 }, // a with acute
    { 0xE2,8,1143,464 }, // a with circumflex
    { 0xE3,8,1144,464 }, // a with tilde
    { 0xE4,8,1145,464 }, // a with double dots
    { 0xE5,8,1146,464 }, // a with circle on top
    { 0xE6,5,1147,464 }, // ae
    { 0xE7,8,1148,464 }, // c with tail
    { 0xE8,8,1149,464 }, // e with grave
    { 0xE9,8,1150,464 }, // e with acute
    { 0xEA,8,1151,464 }, // e with circumflex
    { 0xEB,8,1152,464 }, // e with double dots
    { 0xEC,9,1153,464 }, // i with grave
    { 0xED,9,1154,464 }, // i with acute
    { 0xEE,9,1155,464 }, // i with circumflex
    { 0xEF,9,1156,464 }, // i with double dots
    { 0xF0,8,1157,464 }, // small Icelandic eth (d with a bar)
    { 0xF1,8,1158,464 }, // n with tilde
    { 0xF2,8,1159,464 }, // o with grave
    { 0xF3,8,1160,464 }, // o with acute
    { 0xF4,8,1161,464 }, // o with circumflex
    { 0xF5,8,1162,464 }, // o with tilde
    { 0xF6,8,1163,464 }, // o with double dots
    { 0xF8,7,1165,464 }, // o with out dash
    { 0xF9,8,1166,464 }, // u with grave
    { 0xFA,8,1167,464 }, // u with acute
    { 0xFB,8,1168,464 }, // u with circumflex
    { 0xFC,8,1169,464 }, // u with double dots
    { 0xFD,8,1170,464 }, // y with acute
    { 0xFE,8,1171,464 }, // small thorn, Icelandic
    { 0xFF,8,1172,464 }, // y with double dots
    { 0x100,7,1173,465 }, // A with macron
    { 0x101,8,1174,465 }, // a with macron
    { 0x102,7,1175,465 }, // A with breve
    { 0x103,8,1176,465 }, // a with breve
    { 0x104,7,1177,465 }, // A with ogonek
    { 0x105,8,1178,465 }, // a with ogonek
    { 0x106,7,1179,465 }, // C with acute
    { 0x107,8,1180,465 }, // c with acute
    { 0x108,7,1181,465 }, // C with circumflex
    { 0x109,8,1182,465 }, // c with circumflex
    { 0x10A,7,1183,465 }, // C with dot above
    { 0x10B,8,1184,465 }, // c with dot above
    { 0x10C,7,1185,465 }, // C with caron
    { 0x10D,8,1186,465 }, // c with caron
    { 0x10E,7,1187,465 }, // D with caron
    { 0x10F,7,1188,465 }, // d with caron
    { 0x110,7,1189,465 }, // D with stroke or crossbar
    { 0x111,8,1190,465 }, // d with stroke or crossbar
    { 0x112,7,1191,465 }, // E with macron
    { 0x113,8,1192,465 }, // e with macron
    { 0x114,7,1193,465 }, // E with breve
    { 0x115,8,1194,465 }, // e with breve
    { 0x116,7,1195,465 }, // E with dot above
    { 0x117,8,1196,465 }, // e with dot above
    { 0x118,7,1197,465 }, // E with ogonek
    { 0x119,8,1198,465 }, // e with ogonek
    { 0x11A,7,1199,465 }, // E with caron
    { 0x11B,8,1200,465 }, // e with caron
    { 0x11C,6,1201,465 }, // G with circumflex
    { 0x11D,8,1202,465 }, // g with circumflex
    { 0x11E,6,1203,465 }, // G with breve
    { 0x11F,8,1204,465 }, // g with breve
    { 0x120,6,1205,465 }, // G with dot above
    { 0x121,8,1206,465 }, // g with dot above
    { 0x122,6,1207,465 }, // G with cedilla
    { 0x123,8,1208,465 }, // g with cedilla
    { 0x124,7,1209,465 }, // H with circumflex
    { 0x125,8,1210,465 }, // h with circumflex
    { 0x126,7,1211,465 }, // H with stroke
    { 0x127,8,1212,465 }, // h with stroke
    { 0x128,9,1213,465 }, // I with tilde
    { 0x129,9,1214,465 }, // i with tilde
    { 0x12A,9,1215,465 }, // I with macron
    { 0x12B,9,1216,465 }, // i with macron
    { 0x12C,9,1217,465 }, // I with breve
    { 0x12D,9,1218,465 }, // i with breve
    { 0x12E,9,1219,465 }, // I with ogonek
    { 0x12F,10,1220,465 }, // i with ogonek
    { 0x130,9,1221,465 }, // I with dot above
    { 0x131,9,1222,465 }, // dotless i
    { 0x132,6,1223,465 }, // IJ
    { 0x133,8,1224,465 }, // ij
    { 0x134,8,1225,465 }, // J with circumflex
    { 0x135,10,1226,465 }, // j with circumflex
    { 0x136,7,1227,465 }, // K with cedilla
    { 0x137,8,1228,465 }, // k with cedilla
    { 0x138,8,1229,465 }, // kra, kappa
    { 0x139,8,1230,465 }, // L with acute
    { 0x13A,10,1231,465 }, // l with acute
    { 0x13B,8,1232,465 }, // L with cedilla
    { 0x13C,10,1233,465 }, // l with cedilla
    { 0x13D,8,1234,465 }, // L with caron
    { 0x13E,9,1235,465 }, // l with caron
    { 0x13F,8,1236,465 }, // L with middle dot
    { 0x140,9,1237,465 }, // small l with middle dot
    { 0x141,8,1238,465 }, // L with stroke
    { 0x142,10,1239,465 }, // l with stroke
    { 0x143,7,1240,465 }, // N with acute
    { 0x144,8,1241,465 }, // n with acute
    { 0x145,7,1242,465 }, // N with cedilla
    { 0x146,8,1243,465 }, // n with cedilla
    { 0x147,7,1244,465 }, // N with caron
    { 0x148,8,1245,465 }, // n with caron
    { 0x149,7,1246,465 }, // apostrophe + n
    { 0x14A,7,1247,465 }, // Eng (Lapp)
    { 0x14B,8,1248,465 }, // eng (Lapp)
    { 0x14C,6,1249,465 }, // O with macron
    { 0x14D,8,1250,465 }, // o with macron
    { 0x14E,6,1251,465 }, // O with breve
    { 0x14F,8,1252,465 }, // o with breve
    { 0x150,6,1253,465 }, // O with double acute
    { 0x151,8,1254,465 }, // o with double acute
    { 0x152,5,1255,465 }, // ligature OE
    { 0x153,5,1256,465 }, // ligature oe
    { 0x154,7,1257,465 }, // R with acute
    { 0x155,9,1258,465 }, // r with acute
    { 0x156,7,1259,465 }, // R with cedilla
    { 0x157,9,1260,465 }, // r with cedilla
    { 0x158,7,1261,465 }, // R with caron
    { 0x159,9,1262,465 }, // r with caron
    { 0x15A,7,1263,465 }, // S with acute
    { 0x15B,8,1264,465 }, // s with acute
    { 0x15C,7,1265,465 }, // S with circumflex
    { 0x15D,8,1266,465 }, // s with circumflex
    { 0x15E,7,1267,465 }, // S with cedilla
    { 0x15F,8,1268,465 }, // s with cedilla
    { 0x160,7,1269,465 }, // S with caron
    { 0x161,8,1270,465 }, // s with caron
    { 0x162,7,1271,465 }, // T with cedilla
    { 0x163,9,1272,465 }, // t with cedilla
    { 0x164,7,1273,465 }, // T with caron
    { 0x165,9,1274,465 }, // t with caron
    { 0x166,7,1275,465 }, // T with stroke
    { 0x167,9,1276,465 }, // t with stroke
    { 0x168,7,1277,465 }, // U with tilde
    { 0x169,8,1278,465 }, // u with tilde
    { 0x16A,7,1279,465 }, // U with macron
    { 0x16B,8,1280,465 }, // u with macron
    { 0x16C,7,1281,465 }, // U with breve
    { 0x16D,8,1282,465 }, // u with breve
    { 0x16E,7,1283,465 }, // U with ring above
    { 0x16F,8,1284,465 }, // u with ring above
    { 0x170,7,1285,465 }, // U with double acute
    { 0x171,8,1286,465 }, // u with double acute
    { 0x172,7,1287,465 }, // U with ogonek
    { 0x173,8,1288,465 }, // u with ogonek
    { 0x174,5,1289,465 }, // W with circumflex
    { 0x175,7,1290,465 }, // w with circumflex
    { 0x176,7,1291,465 }, // Y with circumflex
    { 0x177,8,1292,465 }, // y with circumflex
    { 0x178,7,1293,465 }, // Y with dots
    { 0x179,7,1294,465 }, // Z with acute
    { 0x17A,8,1295,465 }, // z with acute
    { 0x17B,7,1296,465 }, // Z with dot above
    { 0x17C,8,1297,465 }, // z with dot above
    { 0x17D,7,1298,465 }, // Z with caron
    { 0x17E,8,1299,465 }, // z with caron
    { 0x17F,10,1300,465 }, // long s (with a dash)
    { 0x1FA,7,1301,465 }, // A with ring above and acute
    { 0x1FB,8,1302,465 }, // a with ring above and acute
    { 0x1FC,5,1303,465 }, // AE with acute
    { 0x1FD,5,1304,465 }, // ae with acute
    { 0x1FE,6,1305,465 }, // O with stroke and acute
    { 0x1FF,7,1306,465 }, // o with stroke and acute
    { 0x2070,9,1369,467 }, // sup 0
    { 0xB9,9,1102,464 }, // sup 1
    { 0xB2,9,1095,464 }, // sup 2
    { 0xB3,9,1096,464 }, // sup 3
    { 0x2074,9,1371,467 }, // sup 4
    { 0x2075,9,1372,467 }, // sup 5
    { 0x2076,9,1373,467 }, // sup 6
    { 0x2077,9,1374,467 }, // sup 7
    { 0x2078,9,1375,467 }, // sup 8
    { 0x2079,9,1376,467 }, // sup 9
    { 0x207A,9,1377,467 }, // sup +
    { 0x207B,9,1378,467 }, // sup -
    { 0xF005,8,1501,472 }, // derivative(1) f(x)
    { 0x207D,9,1379,467 }, // sup (
    { 0x207E,9,1380,467 }, // sup)
    { 0xAA,9,1087,464 }, // ordinal indicator, feminine
    { 0x2071,10,1370,467 }, // superiscript i
    { 0x207F,9,1381,467 }, // superinscript n
    { 0xBA,9,1103,464 }, // ordinal indicator, masculine
    { 0x2080,9,1382,467 }, // sub 0
    { 0x2081,9,1383,467 }, // sub 1
    { 0x2082,9,1384,467 }, // sub 2
    { 0x2083,9,1385,467 }, // sub 3
    { 0x2084,9,1386,467 }, // sub 4
    { 0x2085,9,1387,467 }, // sub 5
    { 0x2086,9,1388,467 }, // sub 6
    { 0x2087,9,1389,467 }, // sub 7
    { 0x2088,9,1390,467 }, // sub 8
    { 0x2089,9,1391,467 }, // sub 9
    { 0x208A,9,1392,467 }, // sub +
    { 0x208B,9,1393,467 }, // sub -
    { 0x208D,9,1394,467 }, // sub (
    { 0x208E,9,1395,467 }, // sub )
    { 0xF043,9,1509,472 }, // multi-paragraph input field
    { 0x5C,9,1042,463 }, // \ backslash
    { 0x2022,8,1366,467 }, // bullet (small)
    { 0x2023,7,1367,467 }, // triangular bullet
    { 0x2026,7,1368,467 }, // elipses ...
    { 0x7E,7,1076,463 }, // tilde ~
    { 0xA0,9,1077,464 }, // non-breaking space
    { 0xA1,9,1078,464 }, // inverted exclamation mark
    { 0xA6,10,1083,464 }, // broken bar
    { 0xA7,8,1084,464 }, // section sign
    { 0xA8,9,1085,464 }, // spacing diaeresis
    { 0x60,9,1046,463 }, // grave
    { 0xAD,7,1090,464 }, // soft hyphen
    { 0xAE,6,1091,464 }, // registered sign
    { 0x2122,5,1412,469 }, // trade mark sign
    { 0xAF,8,1092,464 }, // spacing macron
    { 0xB4,9,1097,464 }, // acute
    { 0xB6,8,1099,464 }, // paragraph sign
    { 0xB8,9,1101,464 }, // spacing cedilla
    { 0xAB,8,1088,464 }, // left-pointing double angle quotation mark
    { 0xBB,8,1104,464 }, // right-pointing double angle quotation mark
    { 0x2039,9,1362,467 }, // single left angle quotation
    { 0x203A,9,1363,467 }, // single right angle quotation
    { 0x2009,10,1355,467 }, // Thin Space
    { 0x2013,8,1356,467 }, // en dash
    { 0x2014,5,1357,467 }, // em dash
    { 0x2018,10,1358,467 }, // left single quotation mark
    { 0x2019,10,1359,467 }, // right single quotation mark, apostrophe
    { 0x201C,9,1360,467 }, // left double quotation mark
    { 0x201D,9,1361,467 }, // right double quotation mark
    { 0x201A,10,1364,467 }, // single low-9 quotation mark
    { 0x201E,9,1365,467 } // double low-9 quotation mark
};


    public static int getSubcategoriesStart() { return 473; }
    public static int getMathOpSubcategory() { return 433; }
 
}
