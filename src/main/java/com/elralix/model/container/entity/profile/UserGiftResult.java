/*
 * Extends GiftAlbumModel with one gift's id, image, name, count, price, tag image and tag list,
 * and exposes the first tag as the display tag. giftNum starts at 0, but giftPrice is a boxed
 * Integer that stays null until set, so getGiftPrice can return null and unboxing that result
 * throws.
 */
package com.elralix.model.container.entity.profile;

import com.bx.soraka.trace.core.AppMethodBeat;

import java.util.List;

public class UserGiftResult extends GiftAlbumModel {

    private String giftId;
    private String giftImg;
    private String giftName;
    private int giftNum = 0;
    private Integer giftPrice;
    private String giftTagImg;
    private List<String> giftTags;

    public String getGiftId() {
        return this.giftId;
    }

    public String getGiftImg() {
        return this.giftImg;
    }

    public String getGiftName() {
        return this.giftName;
    }

    public int getGiftNum() {
        return this.giftNum;
    }

    public Integer getGiftPrice() {
        return this.giftPrice;
    }

    /**
     * Returns the first entry of giftTags, or the empty string when the list is null or empty; for
     * the list ["hot", "new"] it returns "hot". Both return paths call AppMethodBeat.o with the
     * same number passed to AppMethodBeat.i.
     */
    public String getGiftTag() {
        AppMethodBeat.i(35038);
        List<String> tags = this.giftTags;
        if (tags == null || tags.isEmpty()) {
            AppMethodBeat.o(35038);
            return "";
        }
        String tag = this.giftTags.get(0);
        AppMethodBeat.o(35038);
        return tag;
    }

    public String getGiftTagImg() {
        return this.giftTagImg;
    }

    public List<String> getGiftTags() {
        return this.giftTags;
    }

    public void setGiftId(String giftId) {
        this.giftId = giftId;
    }

    public void setGiftImg(String giftImg) {
        this.giftImg = giftImg;
    }

    public void setGiftName(String giftName) {
        this.giftName = giftName;
    }

    public void setGiftNum(int giftNum) {
        this.giftNum = giftNum;
    }

    public void setGiftPrice(Integer giftPrice) {
        this.giftPrice = giftPrice;
    }

    public void setGiftTagImg(String giftTagImg) {
        this.giftTagImg = giftTagImg;
    }

    public void setGiftTags(List<String> giftTags) {
        this.giftTags = giftTags;
    }
}
