/*
 * Maps a language code and a calculator key, such as a digit, "." or "div", to the word to speak,
 * using one table each for English, Chinese, Indonesian, Japanese and Korean held in a static map.
 * The tables are built by the first translate call that finds the map empty, and later calls only
 * read them. The class also holds fixed label strings for function keys.
 */
package com.renvotra.calculator.strings;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Locale;

/**
 * Spoken words for the calculator keys, per language.
 */
public class Translations {


    /**
     * This field is not assigned here, so it stays null until other code sets it.
     */
    public static ArrayList<String> phrases;

    /**
     * Each function label includes its opening parenthesis, while percentLabel and piLabel are
     * bare symbols. These fields are public and not final, so any code can change them.
     */
    public static String sinLabel = "sin(";

    public static String cosLabel = "cos(";

    public static String tanLabel = "tan(";

    public static String asinLabel = "asin(";

    public static String acosLabel = "acos(";

    public static String atanLabel = "atan(";

    public static String singLabel = "sing(";

    public static String coshLabel = "cosh(";

    public static String tanhLabel = "tanh(";

    public static String percentLabel = "%";

    public static String gstLabel = "GST(";

    public static String sqrtLabel = "SQRT(";

    public static String piLabel = "pi";

    public static String lnLabel = "ln(";

    public static String logLabel = "log(";
    /**
     * Outer keys are Locale language codes and inner keys are key names. If any entry is added
     * before the first translate call, the size check below fails and the built-in tables are
     * never loaded.
     */
    public static HashMap<String,HashMap<String,String>> translations = new HashMap<>();
    /**
     * Returns the spoken word for key in the language of locale. An unknown language gives
     * "Language not found", while an unknown key in a known language gives the key itself. For
     * example, (ENGLISH, "div") gives "divided by" and (ENGLISH, "xyz") gives "xyz".
     */
    public static String translate(Locale locale, final String key){
        // The fill runs only while the map is empty and adds all five tables in one pass, so later
        // calls skip it.
        if (translations.size()==0){
            final HashMap<String,String> en = new HashMap<>();
            final HashMap<String,String> cn = new HashMap<>();
            final HashMap<String,String> id = new HashMap<>();
            final HashMap<String,String> ja = new HashMap<>();
            final HashMap<String,String> ko = new HashMap<>();
            en.put("greeting","Hello there");
            en.put("0","0");
            en.put("1","1");
            en.put("2","2");
            en.put("3","3");
            en.put("4","4");
            en.put("5","5");
            en.put("6","6");
            en.put("7","7");
            en.put("8","8");
            en.put("9","9");
            // English digits map to themselves, while the other keys map to spoken words.
            en.put(".","point");
            //symbols
            en.put("ca","clear all");
            en.put("c","clear");
            en.put("p","percentage");
            en.put("div","divided by");
            en.put("mult","multiplied by");
            en.put("min","minus");
            en.put("plus","plus");
            en.put("equals","equals");

            // Tables are stored under Locale.getLanguage() codes, here en, and translate looks
            // them up the same way, so a region such as en_US finds the English table.
            translations.put(Locale.ENGLISH.getLanguage(),en);

            cn.put("greeting","你好");
            cn.put("0","零");
            cn.put("1","一");
            cn.put("2","二");
            cn.put("3","三");
            cn.put("4","四");
            cn.put("5","五");
            cn.put("6","六");
            cn.put("7","七");
            cn.put("8","八");
            cn.put("9","九");
            cn.put(".","点");

            //symbols
            cn.put("ca","清除所有");
            cn.put("c","明确");
            cn.put("p","百分比");
            cn.put("div","除以");
            cn.put("mult","乘以");
            cn.put("min","减去");
            cn.put("plus","加");
            cn.put("equals","等于");

            // Locale.CHINESE gives zh, so every Chinese region shares this table.
            translations.put(Locale.CHINESE.getLanguage(),cn);

            id.put("greeting","assalamulaikum");
            id.put("0","nol");
            id.put("1","satu");
            id.put("2","dua");
            id.put("3","tiga");
            id.put("4","empat");
            id.put("5","lima");
            id.put("6","enam");
            id.put("7","tujuh");
            id.put("8","delapan");
            id.put("9","sembilan");
            id.put(".","koma");

            //symbols
            id.put("ca","Bersihkan semua");
            id.put("c","bersih");
            id.put("p","persen");
            id.put("div","dibagi dengan");
            id.put("mult","dikalikan dengan");
            id.put("min","kurang");
            id.put("plus","plus");
            id.put("equals","sama dengan");


            // Indonesian is stored under the literal "in" instead of a Locale constant, so it is
            // found only when locale.getLanguage() returns exactly "in".
            translations.put("in",id);

            ja.put("greeting","こんにちは");
            ja.put("0","ゼロ");
            // The Japanese digits 1 to 9 stay as numerals, while 0 has a word of its own.
            ja.put("1","1");
            ja.put("2","2");
            ja.put("3","3");
            ja.put("4","4");
            ja.put("5","5");
            ja.put("6","6");
            ja.put("7","7");
            ja.put("8","8");
            ja.put("9","9");
            ja.put(".","小数点");
            
            //symbols
            ja.put("ca","すべてクリア");
            ja.put("c","クリア");
            ja.put("p","パーセンテージ");
            ja.put("div","で割った");
            ja.put("mult","乗算される");
            ja.put("min","マイナス");
            ja.put("plus","プラス");
            ja.put("equals","等しい");


            translations.put(Locale.JAPANESE.getLanguage(),ja);

            ko.put("greeting","안녕하세요");
            ko.put("0","제로");
            ko.put("1","하나");
            ko.put("2","둘");
            ko.put("3","셋");
            ko.put("4","넷");
            ko.put("5","다섯");
            ko.put("6","여섯");
            ko.put("7","일곱");
            ko.put("8","여덟");
            ko.put("9","아홉");
            // The Korean "." maps to the English word point.
            ko.put(".","point");
            //symbols
            ko.put("ca","모두 지우기");
            ko.put("c","명확한");
            ko.put("p","퍼센트");
            ko.put("div","로 나눈");
            ko.put("mult","곱한");
            ko.put("min","덜다");
            ko.put("plus","부가");
            ko.put("equals","같음");


            translations.put(Locale.KOREAN.getLanguage(),ko);
        }
        // locale must not be null, since getLanguage is called on it directly. A null key finds no
        // entry in the HashMap, so the key fallback returns null.
        if(translations.get(locale.getLanguage()) == null) return "Language not found";
        else return translations.get(locale.getLanguage()).get(key)!=null?translations.get(locale.getLanguage()).get(key):key;
    }

}
