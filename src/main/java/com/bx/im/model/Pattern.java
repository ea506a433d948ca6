/*
 * Holds the display content of an official message: text, image and link fields, plus an optional
 * list of MsgInfo rows. Each row has its own header, icon, link, tag, title and button name.
 */
package com.bx.im.model;

import com.bx.soraka.trace.core.AppMethodBeat;

import java.io.Serializable;
import java.util.List;

public class Pattern implements Serializable {

    public String content;
    public String title;
    public String image;
    public String imageIcon;
    public String businessIcon;
    public String headImage;
    public String businessName;
    public String msgIcon;
    public String titleIcon;
    public String linkUrl;
    public String msg;
    public String linkTitle;


    public String tip;
    public String tag;
    public List<MsgInfo> msgInfos;


    /**
     * Gives 0 for a null list, so callers can loop up to this count without a null check.
     */
    public int getMsgInfoSize(){
        AppMethodBeat.i(43928);
        if(msgInfos == null){
            AppMethodBeat.o(43928);
            return 0;
        } else{
            int size = msgInfos.size();
            AppMethodBeat.o(43928);
            return size;
        }
    }
    /**
     * Fields take JSON keys of the same name, as the sample shows; keys missing from a payload
     * leave fields null.
     */
    public static class  MsgInfo implements Serializable{
        //"header":"订单编号","icon":"iconPng","linkTitle":"","linkUrl":"","tag":"标签名称","title":"充值成功！您的账户+300"

        public String header;
        public String icon;
        public String linkTitle;
        public String linkUrl;
        public String tag;
        public String title;
        public String btnName;
    }

}
