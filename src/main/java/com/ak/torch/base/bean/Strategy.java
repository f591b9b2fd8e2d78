/*
 * Holds a strategy read from the server: a time limit, a finish flag, a validity period, test ids,
 * a save time and the list of platform ad spaces. All fields are public and set directly, and
 * getTimeOut only returns time_out. ReqInfo keeps one PlSpace as the platform slot of a request.
 */
package com.ak.torch.base.bean;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * Description ：策略封装类,封装从服务端获取策略
 **/
public class Strategy {
    public int time_out;
    public int finishSign;

    public long validityPeriod;
    public ArrayList<PlSpace> spaces;

    public JSONArray testid;
    public long saveTime;

    public int getTimeOut() {
        return time_out;
    }

    /**
     * Prints the spaces through ArrayList's own text form, which calls each PlSpace.toString.
     */
    @Override
    public String toString() {
        return "Strategy{" +
                "saveTime=" + saveTime +
                ", testid=" + testid +
                ", time_out=" + time_out +
                ", finishSign=" + finishSign +
                ", validityPeriod=" + validityPeriod +
                ", spaces=" + spaces +
                '}';
    }

    /**
     * Description ：服务端策略中的平台中的广告位
     */
    public static class PlSpace {
        public int plId;
        public String appkey;
        public String plSpaceId;
        /**
         * 原始策略数据
         */
        public String sourceJson;
        public int ro;
        public int zjs;
        public JSONObject eCpmLevels;
        public JSONObject ext;
        public int template;
        public int dp_open;
        public int adcount;
        /**
         * 组内生成数量
         */
        public int zjs_num;
        public double zk;

        public int position;
        public int finish_sign;
        public boolean serial;
        /**
         * 优先级
         */
        public int priority;
        public int start_time;

        public PlSpace() {
        }

        /**
         * Sets only the platform id and space id; other fields keep Java defaults, such as null
         * for strings and 0 for numbers.
         */
        public PlSpace(int plId, String plSpaceId) {
            this.plId = plId;
            this.plSpaceId = plSpaceId;
        }

        /**
         * Both equals and hashCode keep Object identity, so two PlSpace objects with the same plId
         * and plSpaceId still count as different in lists and maps.
         */
        @Override
        public boolean equals(Object o) {
            return super.equals(o);
        }

        @Override
        public int hashCode() {
            return super.hashCode();
        }

        @Override
        public String toString() {
            // The text leaves out sourceJson and start_time.
            return "PlSpace{" +
                    "plId=" + plId +
                    ", appkey='" + appkey + '\'' +
                    ", plSpaceId='" + plSpaceId + '\'' +
                    ", ro=" + ro +
                    ", zjs=" + zjs +
                    ", eCpmLevels=" + eCpmLevels +
                    ", ext=" + ext +
                    ", template=" + template +
                    ", dp_open=" + dp_open +
                    ", adcount=" + adcount +
                    ", zjs_num=" + zjs_num +
                    ", zk=" + zk +
                    ", position=" + position +
                    ", finish_sign=" + finish_sign +
                    ", serial=" + serial +
                    ", priority=" + priority +
                    '}';
        }
    }
}
