package com.bx.core;

public final class R {

    public static final class anim {

    }

    public static final class animator {

    }

    public static final class array {

        public static final int arrayIdA = 2130903051;
    }

    public static final class attr {

        public static final int attrIdA = 2130968899;
    }

    public static final class bool {

    }

    public static final class color {

        public static final int colorIdA = 2131100657;
    }

    public static final class dimen {

        public static final int dimenIdA = 2131165578;

        public static final int dimenIdB = 2131165962;

        public static final int dimenIdC = 2131166790;

        public static final int dimenIdD = 2131166800;

        public static final int dimenIdE = 2131166801;
    }

    public static final class drawable {

        public static final int drawableIdA = 2131230919;

        public static final int drawableIdB = 2131230920;

        public static final int drawableIdC = 2131231220;

        public static final int drawableIdD = 2131231221;

        public static final int drawableIdE = 2131231369;

        public static final int drawableIdF = 2131231370;

        public static final int drawableIdG = 2131231371;

        public static final int drawableIdH = 2131231375;

        public static final int drawableIdI = 2131231406;

        public static final int drawableIdJ = 2131231411;

        public static final int drawableIdK = 2131231413;

        public static final int drawableIdL = 2131231428;

        public static final int drawableIdM = 2131231587;

        public static final int drawableIdN = 2131231626;

        public static final int drawableIdO = 2131231638;

        public static final int drawableIdP = 2131231639;

        public static final int drawableIdQ = 2131231887;

        public static final int drawableIdR = 2131232009;

        public static final int drawableIdS = 2131232091;

        public static final int drawableIdT = 2131232107;

        public static final int drawableIdU = 2131232170;

        public static final int drawableIdV = 2131232171;

        public static final int drawableIdW = 2131232172;

        public static final int drawableIdX = 2131232173;
    }

    public static final class font {

    }

    public static final class id {

        public static final int idUpperA = 2131363611;

        public static final int idUpperB = 2131363612;

        public static final int idUpperC = 2131363613;

        public static final int idUpperD = 2131363661;

        public static final int idUpperE = 2131363663;

        public static final int idUpperF = 2131363781;

        public static final int idUpperG = 2131363785;

        public static final int idUpperH = 2131363788;

        public static final int idUpperI = 2131363789;

        public static final int idUpperJ = 2131363791;

        public static final int idUpperK = 2131363792;

        public static final int idUpperL = 2131363794;

        public static final int idUpperM = 2131364128;

        public static final int idUpperN = 2131364198;

        public static final int idUpperO = 2131364199;

        public static final int idUpperP = 2131364281;

        public static final int idUpperQ = 2131364339;

        public static final int idUpperR = 2131364341;

        public static final int idUpperS = 2131364347;

        public static final int idUpperT = 2131364348;

        public static final int idUpperU = 2131364365;

        public static final int idUpperV = 2131364366;

        public static final int idUpperW = 2131364367;

        public static final int idUpperX = 2131364368;

        public static final int idUpperY = 2131364435;

        public static final int idUpperZ = 2131364442;

        public static final int idA = 2131361951;

        public static final int idA0 = 2131364488;

        public static final int idB = 2131362159;

        public static final int idB0 = 2131364489;

        public static final int idC = 2131362167;

        public static final int idD = 2131362168;

        public static final int idE = 2131362169;

        public static final int idF = 2131362170;

        public static final int idG = 2131362172;

        public static final int idH = 2131362173;

        public static final int idI = 2131362174;

        public static final int idJ = 2131362176;

        public static final int idK = 2131362177;

        public static final int idL = 2131362178;

        public static final int idM = 2131362217;

        public static final int idN = 2131362648;

        public static final int idO = 2131362854;

        public static final int idP = 2131362904;

        public static final int idQ = 2131362956;

        public static final int idR = 2131363007;

        public static final int idS = 2131363026;

        public static final int idT = 2131363120;

        public static final int idU = 2131363165;

        public static final int idV = 2131363286;

        public static final int idW = 2131363321;

        public static final int idX = 2131363593;

        public static final int idY = 2131363598;

        public static final int idZ = 2131363602;
    }

    public static final class integer {

    }

    public static final class interpolator {

    }

    public static final class layout {

        public static final int layoutIdA = 2131558483;

        public static final int layoutIdB = 2131558486;

        public static final int layoutIdC = 2131558488;

        public static final int layoutIdD = 2131558489;

        public static final int layoutIdE = 2131558502;

        public static final int layoutIdF = 2131558754;

        public static final int layoutIdG = 2131558755;

        public static final int layoutIdH = 2131558756;

        public static final int layoutIdI = 2131558767;

        public static final int layoutIdJ = 2131558877;

        public static final int layoutIdK = 2131558917;

        public static final int layoutIdL = 2131559010;

        public static final int layoutIdM = 2131559117;

        public static final int layoutIdN = 2131559118;
    }

    public static final class menu {

    }

    public static final class mipmap {

    }

    public static final class navigation {

    }

    public static final class plurals {

    }

    public static final class raw {

    }

    public static final class string {

        public static final int stringIdUpperA = 2131954142;

        public static final int stringIdUpperB = 2131954218;

        public static final int stringIdUpperC = 2131954219;

        public static final int stringIdUpperD = 2131954220;

        public static final int stringIdUpperE = 2131954221;

        public static final int stringIdUpperF = 2131954680;

        public static final int stringIdA = 2131951842;

        public static final int stringIdB = 2131951844;

        public static final int stringIdC = 2131951875;

        public static final int stringIdD = 2131952215;

        public static final int stringIdE = 2131952216;

        public static final int stringIdF = 2131952220;

        public static final int stringIdG = 2131952221;

        public static final int stringIdH = 2131952222;

        public static final int stringIdI = 2131952331;

        public static final int stringIdJ = 2131952332;

        public static final int stringIdK = 2131952333;

        public static final int stringIdL = 2131952647;

        public static final int stringIdM = 2131952857;

        public static final int stringIdN = 2131952858;

        public static final int stringIdO = 2131953147;

        public static final int stringIdP = 2131953149;

        public static final int stringIdQ = 2131953284;

        public static final int stringIdR = 2131953818;

        public static final int stringIdS = 2131953819;

        public static final int stringIdT = 2131954135;

        public static final int stringIdU = 2131954136;

        public static final int stringIdV = 2131954137;

        public static final int stringIdW = 2131954138;

        public static final int stringIdX = 2131954139;

        public static final int stringIdY = 2131954140;

        public static final int stringIdZ = 2131954141;
    }

    public static final class style {

        public static final int styleIdA = 2132017498;

        public static final int styleIdB = 2132017499;

        public static final int styleIdC = 2132017501;

        public static final int styleIdD = 2132018124;
    }

    public static final class styleable {

        public static final int[] styleableIdA = { 2130968955, 2130968956, 2130968957, 2130968958, 2130968959 };

        public static final int styleableIdUpperA = 19;

        public static final int styleableIdUpperB = 20;

        public static final int styleableIdUpperC = 21;

        public static final int styleableIdUpperD = 22;

        public static final int styleableIdUpperE = 23;

        public static final int styleableIdUpperF = 24;

        public static final int styleableIdUpperG = 25;

        public static final int styleableIdUpperH = 26;

        public static final int styleableIdUpperI = 27;

        public static final int styleableIdUpperJ = 28;

        public static final int styleableIdUpperK = 29;

        public static final int styleableIdUpperL = 30;

        public static final int styleableIdUpperM = 31;

        public static final int styleableIdUpperN = 32;

        public static final int styleableIdUpperO = 33;

        public static final int styleableIdUpperP = 34;

        public static final int styleableIdUpperQ = 35;

        public static final int styleableIdUpperR = 36;

        public static final int styleableIdUpperS = 37;

        public static final int styleableIdUpperT = 38;

        public static final int styleableIdUpperU = 39;

        public static final int styleableIdUpperV = 40;

        public static final int styleableIdUpperW = 41;

        public static final int styleableIdUpperX = 42;

        public static final int styleableIdUpperY = 43;

        public static final int styleableIdUpperZ = 44;

        public static final int styleableIdA0 = 45;

        public static final int styleableIdB = 0;

        public static final int styleableIdB0 = 46;

        public static final int styleableIdC = 1;

        public static final int styleableIdC0 = 47;

        public static final int styleableIdD = 2;

        public static final int styleableIdD0 = 48;

        public static final int styleableIdE = 3;

        public static final int styleableIdE0 = 49;

        public static final int styleableIdF = 4;

        public static final int styleableIdF0 = 50;

        public static final int[] styleableIdG = { 2130969977, 2130969982, 2130969983, 2130969984, 2130969989, 2130969990, 2130969991, 2130969992, 2130969993, 2130969994, 2130969995, 2130969996, 2130969997, 2130969998, 2130969999, 2130970000, 2130970001, 2130970002, 2130970003, 2130970004, 2130970005, 2130970006, 2130970007, 2130970008, 2130970009, 2130970010, 2130970011, 2130970012, 2130970013, 2130970014, 2130970015, 2130970016, 2130970022, 2130970024, 2130970025, 2130970026, 2130970028, 2130970031, 2130970033, 2130970037, 2130970038, 2130970039, 2130970040, 2130970041, 2130970042, 2130970043, 2130970044, 2130970045, 2130970046, 2130970047, 2130970049, 2130970050, 2130970051, 2130970052, 2130970053, 2130970054, 2130970056, 2130970057, 2130970059, 2130970060, 2130970061, 2130970062, 2130970063, 2130970064, 2130970065, 2130970066, 2130970076, 2130970077, 2130970078, 2130970079, 2130970080, 2130970081, 2130970082, 2130970084, 2130970085, 2130970086, 2130970087, 2130970088, 2130970089, 2130970090, 2130970091, 2130970092, 2130970093, 2130970094, 2130970096, 2130970097, 2130970102, 2130970103, 2130970104, 2130970105, 2130970106, 2130970107, 2130970108, 2130970109, 2130970110, 2130970111, 2130970112, 2130970113, 2130970114, 2130970115, 2130970116, 2130970117, 2130970118, 2130970119, 2130970120, 2130970121, 2130970122, 2130970123, 2130970124, 2130970125, 2130970126, 2130970127, 2130970128, 2130970129, 2130970131, 2130970132, 2130970135, 2130970136, 2130970137, 2130970138, 2130970139, 2130970140, 2130970145, 2130970146, 2130970147 };

        public static final int styleableIdG0 = 51;

        public static final int styleableIdH = 0;

        public static final int styleableIdH0 = 52;

        public static final int styleableIdI = 1;

        public static final int styleableIdI0 = 53;

        public static final int styleableIdJ = 2;

        public static final int styleableIdJ0 = 54;

        public static final int styleableIdK = 3;

        public static final int styleableIdK0 = 55;

        public static final int styleableIdL = 4;

        public static final int styleableIdL0 = 56;

        public static final int styleableIdM = 5;

        public static final int styleableIdM0 = 57;

        public static final int styleableIdN = 6;

        public static final int styleableIdN0 = 58;

        public static final int styleableIdO = 7;

        public static final int styleableIdO0 = 59;

        public static final int styleableIdP = 8;

        public static final int styleableIdP0 = 60;

        public static final int styleableIdQ = 9;

        public static final int styleableIdQ0 = 61;

        public static final int styleableIdR = 10;

        public static final int styleableIdR0 = 62;

        public static final int styleableIdS = 11;

        public static final int styleableIdS0 = 63;

        public static final int styleableIdT = 12;

        public static final int styleableIdT0 = 64;

        public static final int[] styleableIdUpperC1 = { 2130968644, 2130968645, 2130969544 };

        public static final int styleableIdU = 13;

        public static final int styleableIdU0 = 65;

        public static final int styleableIdV = 14;

        public static final int styleableIdV0 = 66;

        public static final int styleableIdW = 15;

        public static final int styleableIdW0 = 67;

        public static final int styleableIdX = 16;

        public static final int styleableIdX0 = 68;

        public static final int styleableIdY = 17;

        public static final int styleableIdY0 = 69;

        public static final int styleableIdZ = 18;

        public static final int styleableIdZ0 = 70;

        public static final int[] styleableIdUpperG1 = { 2130969646, 2130969647, 2130969648, 2130969649, 2130969650, 2130969651, 2130969652, 2130969653, 2130969654, 2130969655, 2130969656, 2130969657, 2130969658, 2130969659, 2130969660, 2130969661, 2130969662, 2130969663, 2130969664, 2130969665, 2130969666 };

        public static final int styleableIdUpperA0 = 71;

        public static final int styleableIdUpperA1 = 123;

        public static final int styleableIdUpperB0 = 72;

        public static final int styleableIdUpperB1 = 124;

        public static final int styleableIdUpperC0 = 73;

        public static final int styleableIdUpperD0 = 74;

        public static final int styleableIdUpperD1 = 0;

        public static final int styleableIdUpperE0 = 75;

        public static final int styleableIdUpperE1 = 1;

        public static final int styleableIdUpperF0 = 76;

        public static final int styleableIdUpperF1 = 2;

        public static final int styleableIdUpperG0 = 77;

        public static final int styleableIdUpperH0 = 78;

        public static final int styleableIdUpperH1 = 0;

        public static final int styleableIdUpperI0 = 79;

        public static final int styleableIdUpperI1 = 1;

        public static final int styleableIdUpperJ0 = 80;

        public static final int styleableIdUpperJ1 = 2;

        public static final int styleableIdUpperK0 = 81;

        public static final int styleableIdUpperK1 = 3;

        public static final int styleableIdUpperL0 = 82;

        public static final int styleableIdUpperL1 = 4;

        public static final int styleableIdUpperM0 = 83;

        public static final int styleableIdUpperM1 = 5;

        public static final int styleableIdUpperN0 = 84;

        public static final int styleableIdUpperN1 = 6;

        public static final int styleableIdUpperO0 = 85;

        public static final int styleableIdUpperO1 = 7;

        public static final int styleableIdUpperP0 = 86;

        public static final int styleableIdUpperP1 = 11;

        public static final int styleableIdUpperQ0 = 87;

        public static final int styleableIdUpperQ1 = 12;

        public static final int styleableIdUpperR0 = 88;

        public static final int styleableIdUpperR1 = 13;

        public static final int styleableIdUpperS0 = 89;

        public static final int styleableIdUpperS1 = 14;

        public static final int styleableIdUpperT0 = 90;

        public static final int styleableIdUpperT1 = 15;

        public static final int styleableIdUpperU0 = 91;

        public static final int styleableIdUpperU1 = 16;

        public static final int styleableIdUpperV0 = 92;

        public static final int styleableIdUpperV1 = 18;

        public static final int styleableIdUpperW0 = 93;

        public static final int styleableIdUpperW1 = 20;

        public static final int styleableIdUpperX0 = 94;

        public static final int styleableIdUpperY0 = 95;

        public static final int styleableIdUpperY1 = 0;

        public static final int styleableIdUpperZ0 = 96;

        public static final int styleableIdUpperZ1 = 1;

        public static final int styleableIdA1 = 97;

        public static final int styleableIdB1 = 98;

        public static final int styleableIdC1 = 99;

        public static final int styleableIdD1 = 100;

        public static final int styleableIdE1 = 101;

        public static final int styleableIdF1 = 102;

        public static final int styleableIdG1 = 103;

        public static final int styleableIdH1 = 104;

        public static final int styleableIdI1 = 105;

        public static final int styleableIdJ1 = 106;

        public static final int styleableIdK1 = 107;

        public static final int styleableIdL1 = 108;

        public static final int styleableIdM1 = 109;

        public static final int styleableIdN1 = 110;

        public static final int styleableIdO1 = 111;

        public static final int styleableIdP1 = 112;

        public static final int styleableIdQ1 = 113;

        public static final int styleableIdR1 = 114;

        public static final int styleableIdS1 = 115;

        public static final int styleableIdT1 = 116;

        public static final int styleableIdU1 = 117;

        public static final int[] styleableIdUpperX1 = { 2130968782, 2130968783 };

        public static final int styleableIdV1 = 118;

        public static final int styleableIdW1 = 119;

        public static final int styleableIdX1 = 120;

        public static final int styleableIdY1 = 121;

        public static final int styleableIdZ1 = 122;
    }

    public static final class xml {

    }
}
