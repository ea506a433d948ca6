/*
 * Deprecated list item that pairs an int type code with a payload of any type, so one adapter can
 * show mixed rows; the type drives getItemType and the isXxx checks.
 */
package com.bx.basetimeline.repository.model.samecity;

import com.bx.soraka.trace.core.AppMethodBeat;
import com.velvatra.adapter.entity.MultiItemEntity;

import java.io.Serializable;
import java.util.Arrays;
import java.util.List;

@Deprecated
public class SameCityResponse<T> implements Serializable, MultiItemEntity {

    public static final int DYNAMIC = 1;
    public static final int NEARBYGOD = 2;
    public static final int NOMOREDATA = 3;
    public static final int TITLEBYRECOMMEND = 4;
    public static final int HOMENEARBYGODV2 = 5;
    public static final int HOMENEARBYHOTCITY = 6;
    public static final int HOMENEARBYLIVEROOM = 7;
    public int type;
    public T data;


    public Integer[] typesArr = {
            DYNAMIC, NEARBYGOD, NOMOREDATA, TITLEBYRECOMMEND, HOMENEARBYGODV2, HOMENEARBYHOTCITY,
            HOMENEARBYLIVEROOM
    };

    /**
     * Arrays.asList wraps typesArr without copying, so writing an element of typesArr changes what
     * isInjectData accepts.
     */
    public List<Integer> mList = Arrays.asList(typesArr);


    @Override
    public int getItemType() {
        return type;
    }

    public boolean isTimelineData() {
        return type == DYNAMIC;
    }

    public boolean isNoMoreData() {
        return type == NOMOREDATA;
    }

    /**
     * type 是否属于已知的条目类型
     * */
    public boolean isInjectData() {
        AppMethodBeat.i(14252);
        // The int is boxed and compared by equals, so a type of 3 passes here and in isNoMoreData,
        // while 0 or 8 fails.
        boolean injectData = mList.contains(type);
        AppMethodBeat.o(14252);
        return injectData;
    }

}
