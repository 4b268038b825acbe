/*
 * Maps numeric match-type codes to display labels and converts scores to star ratings in half-star
 * steps. The string and int star helpers both pass their value to getStarsByFloatScore, so all
 * three use one banding rule.
 */
package com.dorvizo.teachertools.activity.online.pps.util;

import android.text.TextUtils;

public class DubbingUtil {


    /**
     * Each code belongs to one of three label groups. Any code not listed, such as 5, 10 to 12, or
     * a negative value, reaches default and returns the empty string, never null.
     */
    public static String getDubbingMatchTypeName(int type){
        String typeName="";
        switch (type){
            case 1:
            case 2:
            case 6:
            case 7:
            case 8:
            case 13:
            case 14:
                typeName="跟读比赛";
                break;
            case 3:
            case 4:
            case 9:
                typeName="考试比赛";
                break;
            case 15:
            case 16:
                typeName="配音比赛";
                break;
            default:
                break;
        }
        return typeName;
    }




    //按分数段换算星级，每10分半颗星
    public static float getStarsByFloatScore(float scoreValue) {
        // Each band is 10 points wide and adds half a star: 73 gives 3.5 and 99.9 gives 4.5.
        // Anything below 10, including negatives, gives 0, and 100 or more is capped at 5. A NaN
        // score fails every comparison and so falls through to the final else, giving 5.
        float mStars = 0;
        if (scoreValue < 10) {
            mStars = 0;
        } else if (scoreValue >= 10 && scoreValue < 20) {
            mStars = 0.5f;
        } else if (scoreValue >= 20 && scoreValue < 30) {
            mStars = 1;
        } else if (scoreValue >= 30 && scoreValue < 40) {
            mStars = 1.5f;
        } else if (scoreValue >= 40 && scoreValue < 50) {
            mStars = 2;
        } else if (scoreValue >= 50 && scoreValue < 60) {
            mStars = 2.5f;
        } else if (scoreValue >= 60 && scoreValue < 70) {
            mStars = 3;
        } else if (scoreValue >= 70 && scoreValue < 80) {
            mStars = 3.5f;
        } else if (scoreValue >= 80 && scoreValue < 90) {
            mStars = 4;
        } else if (scoreValue >= 90 && scoreValue < 100) {
            mStars = 4.5f;
        } else {
            mStars = 5f;
        }
        return mStars;

    }

    public static float getStarsByStringScore(String scoreValue) {
        float mStars = 0;
        // Null or empty text returns 0 without parsing. Unparsable text such as "abc" makes
        // parseFloat throw; the exception is printed and the result stays 0.
        if (!TextUtils.isEmpty(scoreValue)) {
            float score = 0;
            try {
                score = Float.parseFloat(scoreValue);
                mStars = getStarsByFloatScore(score);
            } catch (Exception e) {
                e.printStackTrace();
            }


        }
        return mStars;

    }

    public static float getStarsByIntScore(int intValue) {
        float mStars = 0;
        // Widening the int to float lets whole-number scores use the same bands, e.g. 85 becomes
        // 85.0 and maps to 4 stars.
        float scoreValue = intValue;
        try {
            mStars = getStarsByFloatScore(scoreValue);
        } catch (Exception e) {
            e.printStackTrace();
        }
        return mStars;
    }


}
