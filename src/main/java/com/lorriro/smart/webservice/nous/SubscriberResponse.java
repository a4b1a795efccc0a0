/*
 * Gson fills these classes from a JSON object by matching each @SerializedName key exactly, case
 * included, and skips any key not declared here. The outer object holds a single nested object,
 * and the nested class keeps every value as a String field with no logic of its own. Most values
 * are read straight from the public fields; only two have getters. Neither class declares a
 * constructor, so Gson uses the implicit no-argument one.
 */
package com.lorriro.smart.webservice.nous;

import com.google.gson.annotations.SerializedName;

/**
 * The decrypted payload of a cloud subscribe reply: the device status map under "VG029", one
 * string per VGnnn code (absent codes stay null). SubscribeResponse is only its envelope.
 */
public class SubscriberResponse {
    /**
     * Null when the reply lacks the key or holds JSON null there; a value that is not an object
     * makes parsing throw JsonSyntaxException.
     */
    @SerializedName("VG029")
    public Vg029 vg029;

    /**
     * Returns the field as it is, with no null handling, so callers must check it before reading
     * any code.
     */
    public Vg029 getVg029() {
        return vg029;
    }

    /**
     * Static, so Gson creates it without an enclosing SubscriberResponse instance.
     */
    public static class Vg029 {
        /**
         * Gson's String adapter also accepts a JSON number or boolean and stores its literal text,
         * so "VG003": 12.50 becomes "12.50" and true becomes "true". An object or array under any
         * of these keys fails the whole parse. A key that is absent and a key set to null both
         * leave the field null.
         */
        @SerializedName("VG003")
        public String vg003;
        @SerializedName("VG004")
        public String vg004;
        @SerializedName("VG005")
        public String vg005;
        @SerializedName("VG007")
        public String vg007;
        @SerializedName("VG010")
        public String vg010;
        @SerializedName("VG011")
        public String vg011;
        @SerializedName("VG012")
        public String vg012;
        @SerializedName("VG014")
        public String vg014;
        @SerializedName("VG016")
        public String vg016;
        @SerializedName("VG017")
        public String vg017;
        @SerializedName("VG018")
        public String vg018;
        @SerializedName("VG021")
        public String vg021;
        @SerializedName("VG022")
        public String vg022;
        @SerializedName("VG023")
        public String vg023;
        @SerializedName("VG030")
        public String vg030;
        @SerializedName("VG033")
        public String vg033;
        @SerializedName("VG034")
        public String vg034;
        @SerializedName("VG035")
        public String vg035;
        @SerializedName("VG036")
        public String vg036;
        @SerializedName("VG037")
        public String vg037;
        @SerializedName("VG038")
        public String vg038;
        @SerializedName("VG039")
        public String vg039;
        @SerializedName("VG042")
        public String vg042;
        @SerializedName("VG045")
        public String vg045;
        @SerializedName("VG050")
        public String vg050;
        @SerializedName("VG069")
        public String vg069;
        @SerializedName("VG070")
        public String vg070;
        @SerializedName("VG071")
        public String vg071;
        @SerializedName("VG072")
        public String vg072;
        @SerializedName("VG073")
        public String vg073;
        @SerializedName("VG088")
        public String vg088;
        @SerializedName("VG089")
        public String vg089;
        @SerializedName("VG092")
        public String vg092;
        @SerializedName("VG094")
        public String vg094;
        @SerializedName("VG095")
        public String vg095;
        @SerializedName("VG096")
        public String vg096;
        @SerializedName("VG097")
        public String vg097;
        @SerializedName("VG098")
        public String vg098;
        @SerializedName("VG099")
        public String vg099;
        @SerializedName("VG100")
        public String vg100;
        @SerializedName("VG104")
        public String vg104;
        @SerializedName("VG132")
        public String vg132;
        @SerializedName("VG135")
        public String vg135;
        @SerializedName("VG136")
        public String vg136;
        @SerializedName("VG141")
        public String vg141;
        @SerializedName("VG174")
        public String vg174;
        @SerializedName("VG175")
        public String vg175;
        @SerializedName("VG177")
        public String vg177;
        @SerializedName("VG183")
        public String vg183;
        @SerializedName("VG184")
        public String vg184;
        @SerializedName("VG185")
        public String vg185;
        @SerializedName("VG186")
        public String vg186;
        @SerializedName("VG191")
        public String vg191;
        @SerializedName("VG192")
        public String vg192;
        @SerializedName("VG194")
        public String vg194;
        @SerializedName("VG195")
        public String vg195;
        @SerializedName("VG197")
        public String vg197;
        @SerializedName("VG213")
        public String vg213;
        @SerializedName("VG219")
        public String vg219;
        @SerializedName("VG251")
        public String vg251;
        @SerializedName("VG261")
        public String vg261;
        @SerializedName("VG264")
        public String vg264;
        @SerializedName("VG269")
        public String vg269;
        /**
         * Declared out of numeric order; Gson matches by key, not by position, so field order
         * never affects parsing.
         */
        @SerializedName("VG268")
        public String vg268;
        @SerializedName("VG270")
        public String vg270;
        @SerializedName("VG271")
        public String vg271;
        @SerializedName("VG272")
        public String vg272;
        @SerializedName("VG273")
        public String vg273;
        @SerializedName("VG274")
        public String vg274;
        @SerializedName("VG277")
        public String vg277;
        @SerializedName("VG278")
        public String vg278;
        @SerializedName("VG279")
        public String vg279;
        @SerializedName("VG284")
        public String vg284;
        @SerializedName("VG285")
        public String vg285;
        @SerializedName("VG295")
        public String vg295;
        @SerializedName("VG298")
        public String vg298;
        @SerializedName("VG300")
        public String vg300;
        @SerializedName("VG301")
        public String vg301;
        @SerializedName("VG302")
        public String vg302;
        @SerializedName("VG303")
        public String vg303;
        @SerializedName("VG317")
        public String vg317;
        @SerializedName("VG991")
        public String vg991;

        /**
         * Returns the same value as the public field; no other code in this class has a getter.
         */
        public String getVg991() {
            return vg991;
        }
        /**
         * The fields resume after the getter. A key must appear on one field only: a second field
         * with a key already used above makes Gson throw IllegalArgumentException when it first
         * builds this class's adapter.
         */
        @SerializedName("VG160")
        public String vg160;
        @SerializedName("VG015")
        public String vg015;
        @SerializedName("VG256")
        public String vg256;
        @SerializedName("VG258")
        public String vg258;
        @SerializedName("VG286")
        public String vg286;
        @SerializedName("VG290")
        public String vg290;
        @SerializedName("VG291")
        public String vg291;
        @SerializedName("VG292")
        public String vg292;
        @SerializedName("VG293")
        public String vg293;
        @SerializedName("VG308")
        public String vg308;
        @SerializedName("VG309")
        public String vg309;
        @SerializedName("VG310")
        public String vg310;
        @SerializedName("VG311")
        public String vg311;
        @SerializedName("VG312")
        public String vg312;
        @SerializedName("VG313")
        public String vg313;
        /**
         * All fields are public and non-final, so any holder can change a value after parsing.
         */
        @SerializedName("VG314")
        public String vg314;
    }
}
