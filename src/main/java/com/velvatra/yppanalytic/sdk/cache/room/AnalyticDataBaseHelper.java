/*
 * Static bridge between AnalyticBean and stored rows. Each bean is saved as Gson JSON with the
 * current millisecond time as text, and long times are turned into strings before reaching the
 * DAO. Every database exception is caught and printed, so callers get 0, an empty list or no
 * effect instead of an exception.
 */
package com.velvatra.yppanalytic.sdk.cache.room;

import com.bx.soraka.trace.core.AppMethodBeat;
import com.google.gson.Gson;
import com.google.gson.JsonSyntaxException;
import com.velvatra.yppanalytic.sdk.bean.AnalyticBean;

import java.util.ArrayList;
import java.util.List;

public class AnalyticDataBaseHelper {

    public static Gson gson;

    static {
        AppMethodBeat.i(17490);
        gson = new Gson();
        AppMethodBeat.o(17490);
    }

    /**
     * num is left unset here; if it stays 0, the insert adapter's nullif gives the row a new key.
     * A null bean yields null.
     */
    public static AnalyticRoomBean toRoomBean(AnalyticBean bean) {
        AppMethodBeat.i(17481);
        if (bean == null) {
            AppMethodBeat.o(17481);
            return null;
        }
        AnalyticRoomBean roomBean = new AnalyticRoomBean();
        roomBean.jsonData = gson.toJson(bean);
        roomBean.createTime = "" + System.currentTimeMillis();
        AppMethodBeat.o(17481);
        return roomBean;
    }

    /**
     * Returns the number of rows deleted, or 0 when the database call throws.
     */
    public static int deleteBefore(long time) {
        AppMethodBeat.i(17484);
        int result = 0;
        try {
            String timeS = time + "";
            result = AnalyticDataBase.getInstance().analyticDao().deleteBefore(timeS);
        } catch (Exception e) {
            e.printStackTrace();
        }
        AppMethodBeat.o(17484);
        return result;
    }

    public static int countBefore(long time) {
        AppMethodBeat.i(17488);
        int result = 0;
        try {
            String timeS = time + "";
            result = AnalyticDataBase.getInstance().analyticDao().countBefore(timeS);
        } catch (Exception e) {
            e.printStackTrace();
        }
        AppMethodBeat.o(17488);
        return result;
    }

    /**
     * Rows whose JSON fails to parse are skipped: 3 rows with 1 malformed give 2 beans, while a
     * later deleteBefore with the same time still removes all 3. A row with null jsonData adds a
     * null entry, because Gson returns null for null input.
     */
    public static List<AnalyticBean> loadBefore(long time) {
        List<AnalyticRoomBean> list = null;
        AppMethodBeat.i(17486);
        List<AnalyticBean> result = new ArrayList<>();
        try {
            String timeS = time + "";
            list = AnalyticDataBase.getInstance().analyticDao().selectBeansBefore(timeS);
        } catch (Exception e) {
            e.printStackTrace();
        }

        if (list != null) {
            for (AnalyticRoomBean roomBean : list) {
                try {
                    result.add(gson.fromJson(roomBean.jsonData, AnalyticBean.class));
                } catch (JsonSyntaxException e) {
                    e.printStackTrace();
                }
            }
        }
        AppMethodBeat.o(17486);
        return result;
    }

    /**
     * A null or empty list returns without opening the database.
     */
    public static void saveRoomBeans(List<AnalyticRoomBean>  analyticRoomBeans) {
        AppMethodBeat.i(17483);
        if (analyticRoomBeans == null || analyticRoomBeans.size() == 0) {
            AppMethodBeat.o(17483);
            return;
        }

        try {
            AnalyticDataBase.getInstance().analyticDao().insertAll(analyticRoomBeans);
        } catch (Exception e) {
            e.printStackTrace();
        }
        AppMethodBeat.o(17483);
    }
}
