package com.ti.et.phoenix.jni;

// Integer ids of the help-text constants for Latin, Greek, punctuation, script, currency,
// symbol and mathematical entries, from 1293 to 1516.
public class CatalogNCASSymbolsResIds {
	private static final int CL_STR_LATIN_SMALL_LETTER_A_WITH_RING_ABOVE_AND_ACUTE_HELP     = 1302;
	private static final int CL_STR_LATIN_CAPITAL_LETTER_Y_WITH_DIAERESIS_HELP              = 1293;
	
	private static final int CL_STR_LATIN_CAPITAL_LETTER_Z_WITH_ACUTE_HELP                  = 1294;
	private static final int CL_STR_LATIN_SMALL_LETTER_Z_WITH_ACUTE_HELP                    = 1295;
	private static final int CL_STR_LATIN_CAPITAL_LETTER_Z_WITH_DOT_ABOVE_HELP              = 1296;
	private static final int CL_STR_LATIN_SMALL_LETTER_Z_WITH_DOT_ABOVE_HELP                = 1297;
	private static final int CL_STR_LATIN_CAPITAL_LETTER_Z_WITH_CARON_HELP                  = 1298;
	private static final int CL_STR_LATIN_SMALL_LETTER_Z_WITH_CARON_HELP                    = 1299;
	private static final int CL_STR_LATIN_SMALL_LETTER_LONG_S_HELP                          = 1300;
	private static final int CL_STR_LATIN_CAPITAL_LETTER_AE_WITH_ACUTE_HELP                 = 1303;
	private static final int CL_STR_LATIN_SMALL_LETTER_AE_WITH_ACUTE_HELP                   = 1304;
	private static final int CL_STR_LATIN_CAPITAL_LETTER_O_WITH_STROKE_AND_ACUTE_HELP       = 1305;
	private static final int CL_STR_LATIN_SMALL_LETTER_O_WITH_STROKE_AND_ACUTE_HELP         = 1306;
	private static final int CL_STR_LATIN_CAPITAL_LETTER_A_WITH_RING_ABOVE_AND_ACUTE_HELP   = 1301;
	
	private static final int CL_STR_GREEK_CAPITAL_LETTER_ALPHA_HELP      = 1307;

	private static final int CL_STR_GREEK_CAPITAL_LETTER_BETA_HELP       = 1308;

	private static final int CL_STR_GREEK_CAPITAL_LETTER_GAMMA_HELP      = 1309;

	private static final int CL_STR_GREEK_CAPITAL_LETTER_DELTA_HELP      = 1310;

	private static final int CL_STR_GREEK_CAPITAL_LETTER_EPSILON_HELP    = 1311;

	private static final int CL_STR_GREEK_CAPITAL_LETTER_ZETA_HELP       = 1312;

	private static final int CL_STR_GREEK_CAPITAL_LETTER_ETA_HELP        = 1313;

	private static final int CL_STR_GREEK_CAPITAL_LETTER_THETA_HELP      = 1314;

	private static final int CL_STR_GREEK_CAPITAL_LETTER_IOTA_HELP       = 1315;

	private static final int CL_STR_GREEK_CAPITAL_LETTER_KAPPA_HELP      = 1316;

	private static final int CL_STR_GREEK_CAPITAL_LETTER_LAMBDA_HELP     = 1317;

	private static final int CL_STR_GREEK_CAPITAL_LETTER_MU_HELP         = 1318;

	private static final int CL_STR_GREEK_CAPITAL_LETTER_NU_HELP         = 1319;

	private static final int CL_STR_GREEK_CAPITAL_LETTER_XI_HELP         = 1320;

	private static final int CL_STR_GREEK_CAPITAL_LETTER_OMICRON_HELP    = 1321;

	private static final int CL_STR_GREEK_CAPITAL_LETTER_PI_HELP         = 1322;

	private static final int CL_STR_GREEK_CAPITAL_LETTER_RHO_HELP        = 1323;

	private static final int CL_STR_GREEK_CAPITAL_LETTER_SIGMA_HELP      = 1324;

	private static final int CL_STR_GREEK_CAPITAL_LETTER_TAU_HELP        = 1325;

	private static final int CL_STR_GREEK_CAPITAL_LETTER_UPSILON_HELP    = 1326;

	private static final int CL_STR_GREEK_CAPITAL_LETTER_PHI_HELP        = 1327;

	private static final int CL_STR_GREEK_CAPITAL_LETTER_CHI_HELP        = 1328;

	private static final int CL_STR_GREEK_CAPITAL_LETTER_PSI_HELP        = 1329;

	private static final int CL_STR_GREEK_CAPITAL_LETTER_OMEGA_HELP      = 1330;

	private static final int CL_STR_GREEK_SMALL_LETTER_ALPHA_HELP        = 1331;

	private static final int CL_STR_GREEK_SMALL_LETTER_BETA_HELP         = 1332;

	private static final int CL_STR_GREEK_SMALL_LETTER_GAMMA_HELP        = 1333;

	private static final int CL_STR_GREEK_SMALL_LETTER_DELTA_HELP        = 1334;

	private static final int CL_STR_GREEK_SMALL_LETTER_EPSILON_HELP      = 1335;

	private static final int CL_STR_GREEK_SMALL_LETTER_ZETA_HELP         = 1336;

	private static final int CL_STR_GREEK_SMALL_LETTER_ETA_HELP          = 1337;

	private static final int CL_STR_GREEK_SMALL_LETTER_THETA_HELP        = 1338;

	private static final int CL_STR_GREEK_SMALL_LETTER_IOTA_HELP         = 1339;

	private static final int CL_STR_GREEK_SMALL_LETTER_KAPPA_HELP        = 1340;

	private static final int CL_STR_GREEK_SMALL_LETTER_LAMBDA_HELP       = 1341;

	private static final int CL_STR_GREEK_SMALL_LETTER_MU_HELP           = 1342;

	private static final int CL_STR_GREEK_SMALL_LETTER_NU_HELP           = 1343;

	private static final int CL_STR_GREEK_SMALL_LETTER_XI_HELP           = 1344;

	private static final int CL_STR_GREEK_SMALL_LETTER_OMICRON_HELP      = 1345;

	private static final int CL_STR_GREEK_SMALL_LETTER_PI_HELP           = 1346;

	private static final int CL_STR_GREEK_SMALL_LETTER_RHO_HELP          = 1347;

	private static final int CL_STR_GREEK_SMALL_LETTER_SIGMA_HELP        = 1348;

	private static final int CL_STR_GREEK_SMALL_LETTER_TAU_HELP          = 1349;

	private static final int CL_STR_GREEK_SMALL_LETTER_UPSILON_HELP      = 1350;

	private static final int CL_STR_GREEK_SMALL_LETTER_PHI_HELP          = 1351;

	private static final int CL_STR_GREEK_SMALL_LETTER_CHI_HELP          = 1352;

	private static final int CL_STR_GREEK_SMALL_LETTER_PSI_HELP          = 1353;

	private static final int CL_STR_GREEK_SMALL_LETTER_OMEGA_HELP        = 1354;

	private static final int CL_STR_THIN_SPACE_HELP               = 1355;

	private static final int CL_STR_EN_DASH_HELP                  = 1356;

	private static final int CL_STR_EM_DASH_HELP                  = 1357;

	private static final int CL_STR_LEFT_SINGLE_QUOTATION_MARK_HELP = 1358;

	private static final int CL_STR_RIGHT_SINGLE_QUOTATION_MARK_HELP  = 1359;

	private static final int CL_STR_LEFT_DOUBLE_QUOTATION_MARK_HELP   = 1360;

	private static final int CL_STR_RIGHT_DOUBLE_QUOTATION_MARK_HELP = 1361;

	private static final int CL_STR_SINGLE_LEFT_POINTING_ANGLE_QUOTATION_MARK_HELP = 1362;

	private static final int CL_STR_SINGLE_RIGHT_POINTING_ANGLE_QUOTATION_MARK_HELP = 1363;

	private static final int CL_STR_SINGLE_LOW_9_QUOTATION_MARK_HELP = 1364;

	private static final int CL_STR_DOUBLE_LOW_9_QUOTATION_MARK_HELP = 1365;
	private static final int CL_STR_BULLET_HELP          = 1366;
	private static final int CL_STR_TRIANGULAR_BULLET_HELP          = 1367;
	
	private static final int CL_STR_HORIZONTAL_ELLIPSIS_HELP      = 1368;
	private static final int CL_STR_SUPERSCRIPT_ZERO_HELP                           = 1369;
	
	private static final int CL_STR_SUPERSCRIPT_LATIN_SMALL_LETTER_I_HELP           = 1370;
	private static final int CL_STR_SUPERSCRIPT_FOUR_HELP           = 1371;
	private static final int CL_STR_SUPERSCRIPT_FIVE_HELP           = 1372;
	private static final int CL_STR_SUPERSCRIPT_SIX_HELP           = 1373;
	private static final int CL_STR_SUPERSCRIPT_SEVEN_HELP           = 1374;
	private static final int CL_STR_SUPERSCRIPT_EIGHT_HELP           = 1375;
	private static final int CL_STR_SUPERSCRIPT_NINE_HELP           = 1376;
	private static final int CL_STR_SUPERSCRIPT_PLUS_SIGN_HELP           = 1377;
	private static final int CL_STR_SUPERSCRIPT_MINUS_HELP           = 1378;
	private static final int CL_STR_SUPERSCRIPT_LEFT_PARENTHESIS_HELP           = 1379;
	private static final int CL_STR_SUPERSCRIPT_RIGHT_PARENTHESIS_HELP           = 1380;
	private static final int CL_STR_SUPERSCRIPT_LATIN_SMALL_LETTER_N_HELP           = 1381;
	
	private static final int CL_STR_SUBSCRIPT_ZERO_HELP           = 1382;
	private static final int CL_STR_SUBSCRIPT_ONE_HELP           = 1383;
	private static final int CL_STR_SUBSCRIPT_TWO_HELP           = 1384;
	private static final int CL_STR_SUBSCRIPT_THREE_HELP           = 1385;
	private static final int CL_STR_SUBSCRIPT_FOUR_HELP           = 1386;
	private static final int CL_STR_SUBSCRIPT_FIVE_HELP           = 1387;
	private static final int CL_STR_SUBSCRIPT_SIX_HELP           = 1388;
	private static final int CL_STR_SUBSCRIPT_SEVEN_HELP           = 1389;
	private static final int CL_STR_SUBSCRIPT_EIGHT_HELP           = 1390;
	private static final int CL_STR_SUBSCRIPT_NINE_HELP           = 1391;
	private static final int CL_STR_SUBSCRIPT_PLUS_SIGN_HELP           = 1392;
	private static final int CL_STR_SUBSCRIPT_MINUS_HELP           = 1393;
	private static final int CL_STR_SUBSCRIPT_LEFT_PARENTHESIS_HELP           = 1394;
	private static final int CL_STR_SUBSCRIPT_RIGHT_PARENTHESIS_HELP           = 1395;
	private static final int CL_STR_EURO_SIGN_HELP           = 1396;
	private static final int CL_STR_DOUBLE_STRUCK_CAPITAL_C_HELP           = 1397;
	private static final int CL_STR_DEGREE_CELSIUS_HELP           = 1398;
	private static final int CL_STR_DEGREE_FAHRENHEIT_HELP           = 1399;
	private static final int CL_STR_PLANCK_CONSTANT_HELP           = 1400;
	private static final int CL_STR_TI_TOOL_HELP           = 1401;
	private static final int CL_STR_TI_CLICK_HELP           = 1402;
	private static final int CL_STR_TI_GRAB_HELP           = 1403;
	private static final int CL_STR_TI_FLAG_HELP           = 1404;
	private static final int CL_STR_TI_CATALOG_HELP           = 1405;
	private static final int CL_STR_TI_CONTRAST_DARKER_HELP           = 1406;
	private static final int CL_STR_TI_CONTRAST_LIGHTER_HELP           = 1407;
	private static final int CL_STR_DOUBLE_STRUCK_CAPITAL_N_HELP           = 1408;
	private static final int CL_STR_DOUBLE_STRUCK_CAPITAL_P_HELP           = 1409;
	private static final int CL_STR_DOUBLE_STRUCK_CAPITAL_Q_HELP           = 1410;
	private static final int CL_STR_DOUBLE_STRUCK_CAPITAL_R_HELP           = 1411;
	private static final int CL_STR_TRADE_MARK_SIGN_HELP           = 1412;
	private static final int CL_STR_DOUBLE_STRUCK_CAPITAL_Z_HELP           = 1413;
	private static final int CL_STR_OHM_SIGN_HELP           = 1414;
	
	private static final int CL_STR_LEFTWARDS_ARROW_HELP           = 1415;
	
	private static final int CL_STR_UPWARDS_ARROW_HELP           = 1416;
	
	private static final int CL_STR_RIGHTWARDS_ARROW_HELP           = 1417;
	
	private static final int CL_STR_DOWNWARDS_ARROW_HELP           = 1418;
	
	private static final int CL_STR_LEFT_RIGHT_ARROW_HELP           = 1419;
	
	private static final int CL_STR_UP_DOWN_ARROW_HELP           = 1420;
	
	private static final int CL_STR_RIGHTWARDS_ARROW_FROM_BAR_HELP           = 1421;
	
	private static final int CL_STR_DOWNWARDS_ARROW_WITH_CORNER_LEFTWARDS_HELP           = 1422;
	
	private static final int CL_STR_LEFTWARDS_DOUBLE_ARROW_HELP           = 1423;
	
	private static final int CL_STR_RIGHTWARDS_DOUBLE_ARROW_HELP           = 1424;
	
	private static final int CL_STR_LEFT_RIGHT_DOUBLE_ARROW_HELP           = 1425;
	
	private static final int CL_STR_RIGHTWARDS_ARROW_TO_BAR_HELP           = 1426;
	
	private static final int CL_STR_TI_STEP_HELP           = 1427;
	
	private static final int CL_STR_UPWARDS_WHITE_ARROW_HELP           = 1428;
	private static final int CL_STR_FOR_ALL_HELP           = 1429;
	
	private static final int CL_STR_PARTIAL_DIFFERENTIAL_HELP           = 1430;
	
	private static final int CL_STR_THERE_EXISTS_HELP           = 1431;
	
	private static final int CL_STR_THERE_DOES_NOT_EXIST_HELP           = 1432;
	
	private static final int CL_STR_EMPTY_SET_HELP           = 1433;
	
	private static final int CL_STR_INCREMENT_HELP           = 1434;
	
	private static final int CL_STR_NABLA_HELP           = 1435;
	
	private static final int CL_STR_ELEMENT_OF_HELP           = 1436;
	
	private static final int CL_STR_NOT_AN_ELEMENT_OF_HELP           = 1437;
	
	private static final int CL_STR_SMALL_ELEMENT_OF_HELP           = 1438;
	
	private static final int CL_STR_CONTAINS_AS_MEMBER_HELP           = 1439;
	
	private static final int CL_STR_DOES_NOT_CONTAIN_AS_MEMBER_HELP           = 1440;
	
	private static final int CL_STR_SMALL_CONTAINS_AS_MEMBER_HELP           = 1441;
	
	private static final int CL_STR_END_OF_PROOF_HELP           = 1442;
	
	private static final int CL_STR_N_ARY_PRODUCT_HELP           = 1443;
	
	private static final int CL_STR_N_ARY_SUMMATION_HELP           = 1444;
	
	private static final int CL_STR_MINUS_SIGN_HELP           = 1445;
	
	private static final int CL_STR_MINUS_OR_PLUS_SIGN_HELP           = 1446;
	
	private static final int CL_STR_RING_OPERATOR_HELP           = 1447;
	
	private static final int CL_STR_BULLET_OPERATOR_HELP           = 1448;
	
	private static final int CL_STR_SQUARE_ROOT_HELP           = 1449;
	
	
	private static final int CL_STR_PROPORTIONAL_TO_HELP           = 1450;
	
	private static final int CL_STR_INFINITY_HELP           = 1451;
	
	private static final int CL_STR_RIGHT_ANGLE_HELP           = 1452;
	
	private static final int CL_STR_ANGLE_HELP           = 1453;
	
	private static final int CL_STR_MEASURED_ANGLE_HELP           = 1454;
	
	private static final int CL_STR_DIVIDES_HELP           = 1455;
	
	private static final int CL_STR_DOES_NOT_DIVIDE_HELP           = 1456;
	
	private static final int CL_STR_PARALLEL_TO_HELP           = 1457;
	
	private static final int CL_STR_NOT_PARALLEL_TO_HELP           = 1458;
	
	private static final int CL_STR_LOGICAL_AND_HELP           = 1459;
	
	private static final int CL_STR_LOGICAL_OR_HELP           = 1460;
	
	private static final int CL_STR_INTERSECTION_HELP           = 1461;
	
	private static final int CL_STR_UNION_HELP           = 1462;
	
	private static final int CL_STR_THEREFORE_HELP           = 1463;
	
	private static final int CL_STR_BECAUSE_HELP           = 1464;
	
	private static final int CL_STR_INTEGRAL_HELP           = 1465;
	
	private static final int CL_STR_ASYMPTOTICALLY_EQUAL_TO_HELP           = 1466;
	
	private static final int CL_STR_APPROXIMATELY_EQUAL_TO_HELP           = 1467;
	
	private static final int CL_STR_ALMOST_EQUAL_TO_HELP           = 1468;
	
	private static final int CL_STR_QUESTIONED_EQUAL_TO_HELP           = 1469;
	
	private static final int CL_STR_NOT_EQUAL_TO_HELP           = 1470;
	
	private static final int CL_STR_IDENTICAL_TO_HELP           = 1471;
	
	private static final int CL_STR_NOT_IDENTICAL_TO_HELP           = 1472;
	
	private static final int CL_STR_LESS_THAN_OR_EQUAL_TO_HELP           = 1473;
	
	private static final int CL_STR_GREATER_THAN_OR_EQUAL_TO_HELP           = 1474;
	
	private static final int CL_STR_SUBSET_OF_HELP           = 1475;
	
	private static final int CL_STR_SUBSET_OF_OR_EQUAL_TO_HELP           = 1476;
	
	private static final int CL_STR_CIRCLED_DOT_OPERATOR_HELP           = 1477;
	
	private static final int CL_STR_UP_TACK_HELP           = 1478;
	
	private static final int CL_STR_RIGHT_TRIANGLE_HELP           = 1479;
	
	private static final int CL_STR_BLACK_SMALL_SQUARE_HELP           = 1480;
	
	private static final int CL_STR_WHITE_SMALL_SQUARE_HELP           = 1481;
	private static final int CL_STR_WHITE_UP_POINTING_TRIANGLE_HELP           = 1482;
	
	
	private static final int CL_STR_BLACK_UP_POINTING_SMALL_TRIANGLE_HELP           = 1483;
	
	
	private static final int CL_STR_BLACK_UP_POINTING_TRIANGLE_HELP           = 1484;
	
	private static final int CL_STR_BLACK_RIGHT_POINTING_TRIANGLE_HELP           = 1485;
	
	private static final int CL_STR_BLACK_RIGHT_POINTING_SMALL_TRIANGLE_HELP           = 1486;
	
	private static final int CL_STR_BLACK_DOWN_POINTING_TRIANGLE_HELP           = 1487;
	
	private static final int CL_STR_BLACK_DOWN_POINTING_SMALL_TRIANGLE_HELP           = 1488;
	
	private static final int CL_STR_BLACK_LEFT_POINTING_TRIANGLE_HELP           = 1489;
	
	private static final int CL_STR_BLACK_LEFT_POINTING_SMALL_TRIANGLE_HELP           = 1490;
	
	private static final int CL_STR_BLACK_DIAMOND_HELP           = 1491;
	
	private static final int CL_STR_WHITE_SMILING_FACE_HELP           = 1492;
	
	private static final int CL_STR_BLACK_STAR_HELP           = 1493;
	
	private static final int CL_STR_CHECK_MARK_HELP           = 1494;
	
	private static final int CL_STR_DOUBLE_SOLIDUS_OPERATOR_HELP         = 1495;
	
	private static final int CL_STR_TI_EE_SCIENTIFIC_NOTATION_EXPONENT_HELP         = 1496;
	
	private static final int CL_STR_TI_SUPERSCRIPT_SMALL_R_RADIANS_HELP         = 1497;
	
	private static final int CL_STR_TI_SUPERSCRIPT_CAPITAL_T_MATRIX_TRANSPOSE_HELP         = 1498;
	
	private static final int CL_STR_TI_X_BAR_MEAN_OF_X_HELP         = 1499;
	
	private static final int CL_STR_TI_Y_BAR_MEAN_OF_Y_HELP         = 1500;
	
	private static final int CL_STR_TI_SUPERSCRIPT_MINUS_ONE_INVERSE_HELP         = 1501;
	
	private static final int CL_STR_TI_ITALIC_D_DIFFERENTIAL_OPERATOR_HELP         = 1502;
	
	private static final int CL_STR_TI_CAPITAL_F_FISHER_IDEAL_INDEX_HELP         = 1503;
	
	private static final int CL_STR_TI_ITALIC_I_IMAGINARY_SQUARE_ROOT_OF_MINUS_ONE_HELP         = 1504;
	
	private static final int CL_STR_TI_ITALIC_E_LOG_BASE_E_HELP         = 1505;
	
	private static final int CL_STR_TI_SUPERSCRIPT_SMALL_G_GRADS_HELP         = 1506;
	
	private static final int CL_STR_TI_ITALIC_SMALL_C_ANY_CONSTANT_HELP         = 1507;
	
	private static final int CL_STR_TI_ITALIC_SMALL_N_ANY_INTEGER_HELP         = 1508;
	
	
	private static final int CL_STR_TI_SUBSCRIPT_LATIN_SMALL_LETTER_N_HELP         = 1509;
	
	private static final int CL_STR_TI_SMALL_P_WITH_CIRCUMFLEX_HELP         = 1510;
	
	private static final int CL_STR_2D_FRACTION_HELP         = 1511;
	
	private static final int CL_STR_2D_EXPONENT_HELP         = 1512;
	
	private static final int CL_STR_2D_SQROOT_HELP         = 1513;
	
	private static final int CL_STR_2D_NTHROOT_HELP         = 1514;
	
	private static final int CL_STR_2D_EEXPONENT_HELP         = 1515;
	
	private static final int CL_STR_2D_LOG_HELP         = 1516;
}
