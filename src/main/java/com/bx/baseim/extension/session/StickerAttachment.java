/*
 * Represents a sticker by catalog, sticker name and extension, packed under catalog, chartlet and
 * chartletExt and read back under the same keys. The three-argument constructor passes the given
 * file name through FileUtil.removeExtension before storing it. The extension is stored separately
 * from its own argument. getTextContent returns a fixed resource string.
 */
package com.bx.baseim.extension.session;

import com.alibaba.fastjson.JSONObject;
import com.bx.baseim.R;
import com.bx.soraka.trace.core.AppMethodBeat;
import com.velvatra.util.base.FileUtil;
import com.velvatra.util.base.ResourceUtils;

public class StickerAttachment extends BxAttachment {
    private final String KEY_CATALOG = "catalog";
    private final String KEY_CHARTLET = "chartlet";
    private final String KEY_CHARTLETEXT = "chartletExt";
    private String catalog;
    private String chartlet;
    private String chartletExt;

    public StickerAttachment() {
        super(3);
    }

    public StickerAttachment(String catalog, String chartletFileName, String chartletExt) {
        // this() runs first, so the superclass receives the same value as with the no-argument
        // constructor.
        this();
        AppMethodBeat.i(28845);
        this.catalog = catalog;
        this.chartletExt = chartletExt;
        // The stored name is whatever FileUtil.removeExtension returns for chartletFileName.
        // chartletExt comes only from its own argument, not from this file name.
        this.chartlet = FileUtil.removeExtension(chartletFileName);
        AppMethodBeat.o(28845);
    }

    public String getCatalog() {
        return this.catalog;
    }

    public String getChartlet() {
        return this.chartlet;
    }

    public String getChartletExt() {
        return this.chartletExt;
    }

    @Override
    public String getTextContent(boolean isSend) {
        AppMethodBeat.i(28857);
        String text = ResourceUtils.getString(R.string.O);
        AppMethodBeat.o(28857);
        return text;
    }

    @Override
    public com.alibaba.fastjson.JSONObject packData() {
        AppMethodBeat.i(28849);
        JSONObject object = new JSONObject();
        object.put("catalog", this.catalog);
        object.put("chartlet", this.chartlet);
        object.put("chartletExt", this.chartletExt);
        AppMethodBeat.o(28849);
        return object;
    }

    @Override
    public void parseData(com.alibaba.fastjson.JSONObject object) {
        AppMethodBeat.i(28847);
        // These keys match the ones packData writes, so a packed object parses back to the same
        // three values.
        this.catalog = object.getString("catalog");
        this.chartlet = object.getString("chartlet");
        this.chartletExt = object.getString("chartletExt");
        AppMethodBeat.o(28847);
    }
}
