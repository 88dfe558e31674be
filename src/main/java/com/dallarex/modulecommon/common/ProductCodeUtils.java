/*
 * Static lookup tables map a product protocol code string to numeric product attributes: category,
 * subcategory, transport kind, protocol version, icon drawable and a mode flag. Each method is a
 * separate switch with no shared state, so the calls can come in any order. A code may appear in
 * some tables and not in others; DALLAREX1001, for example, gets category 0x30 and transport kind
 * 48 but protocol version -1. Unlisted codes give -1 from every method, except that the icon
 * lookup can still fall back on its second argument.
 */
package com.dallarex.modulecommon.common;

import android.text.TextUtils;

import com.dallarex.modulecommon.R;

public class ProductCodeUtils {

    /**
     * Returns 0x10 or 0x20 for the grouped codes and 0x30 only for DALLAREX1001. A null or empty
     * code skips the switch and yields -1 instead of throwing.
     */
    public static int getProductCategory(String protocolCode) {
        int category = -1;
        if (!TextUtils.isEmpty(protocolCode)) {
            switch (protocolCode) {
                case "DALLAREX009":
                case "DALLAREX1009":
                case "DALLAREX003":
                case "DALLAREX1010":
                case "DALLAREX004":
                case "DALLAREX005":
                case "DALLAREX1011":
                    category = 0x10;
                    break;
                case "DALLAREX001":
                case "DALLAREX1003":
                case "DALLAREX1017":
                case "DALLAREX1018":
                case "DALLAREX006":
                case "DALLAREX007":
                case "EXTERNAL001":
                    category = 0x20;
                    break;
                case "DALLAREX1001":
                    category = 0x30;
                    break;
                default:
                    break;
            }
        }
        return category;
    }

    public static int getProductSubCategory(String protocolCode) {
        int productSubCategory = -1;
        // Unlike getProductCategory, this method and the later lookups have no empty check. A null
        // code makes the String switch throw NullPointerException, while an empty string matches
        // no case and returns -1.
        switch (protocolCode) {
            // Every code that getProductCategory puts in 0x10 lands in 0x40 or 0x41 here. The 0x41
            // group also holds codes the category lookup does not know, such as DALLAREX1012,
            // which gets category -1 there.
            case "DALLAREX1009":
            case "DALLAREX003":
            case "DALLAREX1010":
            case "DALLAREX004":
            case "DALLAREX005":
                productSubCategory = 0x40;
                break;
            case "DALLAREX009":
            case "EXTERNAL002":
            case "DALLAREX1011":
            case "DALLAREX1012":
            case "DALLAREX1013":
            case "DALLAREX1014":
            case "DALLAREX1015":
            case "DALLAREX1016":
            case "DALLAREX1020":
                productSubCategory = 0x41;
                break;

        }
        return productSubCategory;
    }


    public static int getTransportKind(String protocolCode) {
        // Starts at 1, so DALLAREX004 and DALLAREX005, whose case only breaks, return 1. Every
        // other listed code overwrites the value and the default sets -1. Example: DALLAREX1017
        // gives 3 and CURTAIN001 gives -1.
        int kind = 1;//通讯方式
        switch (protocolCode) {
            case "DALLAREX004":
            case "DALLAREX005":
                break;
            case "DALLAREX001":
            case "DALLAREX1003":
            case "EXTERNAL001":
            case "DALLAREX006":
                kind = 4;
                break;
            case "DALLAREX1001":
                kind = 48;
                break;
            case "DALLAREX009":
            case "DALLAREX003":
            case "DALLAREX1009":
            case "DALLAREX1010":
            case "DALLAREX1011":
                kind = 2;
                break;
            case "DALLAREX007":
            case "DALLAREX1017":
            case "DALLAREX1018":
                kind = 3;
                break;
            default:
                kind = -1;
                break;
        }
        return kind;
    }

    /**
     * The starting value 5 is always overwritten: listed codes give 5 or 6, and any other code,
     * including DALLAREX1001, gives -1.
     */
    public static int getProtocolVersion(String protocolCode) {
        int protocol = 5;//协议版本
        switch (protocolCode) {
            case "DALLAREX001":
            case "DALLAREX1009":
            case "EXTERNAL001":
            case "DALLAREX009":
                protocol = 5;
                break;
            case "DALLAREX003":
            case "DALLAREX1010":
            case "DALLAREX006":
            case "DALLAREX1003":
            case "DALLAREX1017":
            case "DALLAREX1018":
            case "DALLAREX1011":
                protocol = 6;
                break;
            default:
                protocol = -1;
                break;
        }
        return protocol;
    }

    /**
     * Tries the protocol code first, and checks defaultIconRes only when the code matches no case.
     * There, 0x6c selects the 10a wall-socket animation and 0x64 the 16a one. Example: an unlisted
     * code with 0x64 gives animation_wall_socket_16a, while DALLAREX001 gives animation_socket
     * whatever the second argument is. Any other pair returns -1.
     */
    public static int getProductIconRes(String protocolCode, int defaultIconRes) {
        int icon = -1;
        switch (protocolCode) {
            case "DALLAREX001":
                icon = R.drawable.animation_socket;
                break;
            case "DALLAREX1001":
                icon = R.drawable.animation_gateway;
                break;
            case "CURTAIN001":
            case "CURTAIN002":
                icon = R.drawable.animation_curtain;
                break;
            case "DALLAREX008":    //排插
                icon = R.drawable.animation_platooninsert;
                break;
            case "DALLAREX007":
                icon = R.drawable.animation_garden_light;
                break;
            case "DALLAREX1003":
            case "DALLAREX1017":
            case "DALLAREX1018":
                icon = R.drawable.animation_switch;
                break;
            case "DALLAREX006":
                icon = R.drawable.animation_box;
                break;
            default:
                switch (defaultIconRes) {
                    case 0x6c:
                        icon = R.drawable.animation_wall_socket_10a;
                        break;
                    case 0x64:
                        icon = R.drawable.animation_wall_socket_16a;
                        break;
                }
                break;
        }
        return icon;
    }

    /**
     * Returns 0x51 for exactly the fourteen codes that getProductSubCategory maps to 0x40 or 0x41,
     * and -1 otherwise. Changing one of these two lists without the other would make them
     * disagree.
     */
    public static int getProductFlag(String protocolCode) {
        int modeFlag = -1;
        switch (protocolCode) {
            case "DALLAREX009":
            case "DALLAREX1009":
            case "DALLAREX003":
            case "DALLAREX1010":
            case "DALLAREX004":
            case "DALLAREX005":
            case "DALLAREX1011":
            case "EXTERNAL002":
            case "DALLAREX1012":
            case "DALLAREX1013":
            case "DALLAREX1014":
            case "DALLAREX1015":
            case "DALLAREX1016":
            case "DALLAREX1020":
                modeFlag = 0x51;
                break;
            default:
                break;
        }
        return modeFlag;
    }

}
