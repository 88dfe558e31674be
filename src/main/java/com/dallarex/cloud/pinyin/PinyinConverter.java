/*
 * Turns a string made only of Chinese characters into the concatenated pinyin of each character,
 * using the pinyinhelper library.
 */
package com.dallarex.cloud.pinyin;

import android.text.TextUtils;

import com.github.promeg.pinyinhelper.Pinyin;

/**
 * 描    述：汉字转拼音
 */
public class PinyinConverter {

    /**
     * 将字符串装换成拼音
     *
     * @param inputStr 待转换字符串
     * @return resultStr 转换为拼音的字符串，含非汉字时返回原字符串
     */
    public static String toPinyin(String inputStr) {
        String resultStr = "";
        if (!TextUtils.isEmpty(inputStr)) {
            char[] charArray = inputStr.toCharArray();
            for (char c : charArray) {
                // The first non-Chinese character makes the method return the whole input
                // unchanged, so "A北" stays "A北". Null or empty input returns "".
                if (Pinyin.isChinese(c)) {
                    resultStr += Pinyin.toPinyin(c);
                }else {
                    return inputStr;
                }
            }
        }
        return resultStr;
    }
}
