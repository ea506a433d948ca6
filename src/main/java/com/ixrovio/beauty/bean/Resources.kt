/*
 * Builds fresh lists of Node entries on every call: a flat beauty list, a two-level reshape list,
 * a filter list matched against files in a directory, a makeup list, and single placeholder nodes
 * picked by an int type. Each public method first hands its arguments to PatchDispatcher and
 * returns that result unchanged when isSupported is set. Otherwise it runs its body between
 * AppMethodBeat.i and AppMethodBeat.o calls that share one id per method. Every Node built here
 * carries a keys array and a values array matched by position, and defaultValues is given the same
 * numbers as values. The object has no var fields; its only state is the constant key arrays at
 * the top, and several builders pass those same instances into their nodes.
 */
package com.ixrovio.beauty.bean

import android.content.Context
import com.bx.soraka.trace.core.AppMethodBeat
import com.ixrovio.beauty.R
import com.ixrovio.beauty.effect.EffectResourceHelperFactory
import com.velvatra.avenger.base.PatchDispatcher
import com.velvatra.environment.EnvironmentService
import com.velvatra.util.log.LogUtil
import java.io.File

/**
 * 美颜、美型、滤镜和美妆的菜单节点配置
 */
object Resources{
    @JvmField
    val SWITCH = arrayOf("switch")
    /**
     * Used by getNodeByType for type 1 and for unknown types. It serves as keys and, through
     * NONE[0], as path, so those placeholder nodes have a path equal to their only key.
     */
    @JvmField
    val NONE = arrayOf("none")
    @JvmField
    val BACK = arrayOf("back")
    /**
     * getBeautyNodes and getReshapeNodes both pass this same instance as the keys of their second
     * node, with 0.35 as the value in each.
     */
    @JvmField
    val SMOOTH = arrayOf("smooth")
    /**
     * Both getBeautyNodes and getReshapeNodes use this instance for their first node, with a value
     * of 0.2.
     */
    @JvmField
    val WHITEN = arrayOf("whiten")
    /**
     * Used by the third node of both getBeautyNodes and getReshapeNodes, with value 0 and ratio
     * 1.67 in each.
     */
    @JvmField
    val SHARP = arrayOf("sharp")
    /**
     * The same key gets two different setups. In getBeautyNodes it pairs with 0.35, ratio 1.67 and
     * path reshape_live. In getReshapeNodes it pairs with 0.75, path reshape_standard and twoWay =
     * true. The default level therefore depends on which list built the node.
     */
    @JvmField
    val DEFORM_OVERALL = arrayOf("Internal_Deform_Overall")
    /**
     * Paired with 0.2 and ratio 1.25 in getBeautyNodes. In the reshape face group it is paired
     * with 0.7 and twoWay = true instead.
     */
    @JvmField
    val DEFORM_ZOOM_CHEEKBONE = arrayOf("Internal_Deform_Zoom_Cheekbone")
    /**
     * Paired with 0.4 in getBeautyNodes and with 0.65 plus twoWay = true in the reshape face
     * group.
     */
    @JvmField
    val DEFORM_ZOOM_JAWBONE = arrayOf("Internal_Deform_Zoom_Jawbone")
    /**
     * Paired with 0.3 and ratio 1.43 in getBeautyNodes, and with 0.2 and ratio 2.0 in the reshape
     * eye group. Neither use sets twoWay.
     */
    @JvmField
    val DEFORM_EYE = arrayOf("Internal_Deform_Eye")
    /**
     * Paired with 0 in getBeautyNodes and with 0.5 plus twoWay = true in the reshape eye group.
     */
    @JvmField
    val EYE_SPACING = arrayOf("Internal_Eye_Spacing")
    /**
     * Only getBeautyNodes uses this instance. getReshapeNodes writes its own
     * arrayOf("Internal_Deform_Nose"), so editing this constant leaves the reshape entry
     * unchanged.
     */
    @JvmField
    val DEFORM_NOSE = arrayOf("Internal_Deform_Nose")
    /**
     * Only getBeautyNodes uses this instance, with value 0.1. The reshape mouth group builds an
     * inline array with the same string and gives it 0.6 with twoWay = true.
     */
    @JvmField
    val DEFORM_ZOOM_MOUTH = arrayOf("Internal_Deform_ZoomMouth")


    /**
     * Returns a new flat list of 25 nodes, none of which have children, in the order the adds
     * below run. Values and defaultValues are two separate arrays holding the same literal. The
     * first three nodes pass 0, 0 and path beauty_Android_live. All later nodes pass 0, 2 and one
     * of these paths: reshape_live, beauty_4Items, double_eye_lid/newmoon or wocan/ziran. Names
     * and icons are read from string resources, so the context must resolve this module's R.string
     * entries.
     */
    @JvmStatic
    fun getBeautyNodes(context: Context): List<Node> {
        // The five dispatch calls in this object differ only in their argument array and their
        // last number: 0 here, and 1 to 4 in the methods below. The argument array lists the
        // method's own parameters in declaration order.
        val patch = PatchDispatcher.dispatch(arrayOf(context), null, true, 6325, 0);
        // When the dispatcher reports support, its result is returned as-is. In that case nothing
        // below runs, including the AppMethodBeat.i/o pair.
        if (patch.isSupported) {
            return patch.result as List<Node>;
        }
        // Opens the trace that AppMethodBeat.o(27723) closes just before the return. The method
        // has one exit after this point, so any new early return also needs the matching o call to
        // keep the pair balanced.
        AppMethodBeat.i(27723);
        val nodes: MutableList<Node> = ArrayList<Node>()
        // The add order is the order of the returned list, so moving a block moves that entry's
        // position for whatever reads the list.
        nodes.add(
            Node(
                0, 0,
                name = context.getResources().getString(R.string.beauty_name_meibai),
                icon = context.getResources().getString(R.string.beauty_icon_meibai),
                path = "beauty_Android_live",
                keys = WHITEN,
                values = floatArrayOf(0.2f),
                defaultValues = floatArrayOf(0.2f)
            )
        )
        nodes.add(
            Node(
                0, 0,
                name = context.getResources().getString(R.string.beauty_name_mopi),
                icon = context.getResources().getString(R.string.beauty_icon_mopi),
                path = "beauty_Android_live",
                keys = SMOOTH,
                values = floatArrayOf(0.35f),
                defaultValues = floatArrayOf(0.35f)
            )
        )
        // This is the only node among the first three that passes a ratio. The whitening and
        // smoothing nodes leave ratio to Node's own default.
        nodes.add(
            Node(
                0, 0,
                name = context.getResources().getString(R.string.beauty_name_ruihua),
                icon = context.getResources().getString(R.string.beauty_icon_ruihua),
                path = "beauty_Android_live",
                keys = SHARP,
                values = floatArrayOf(0f),
                defaultValues = floatArrayOf(0f),
                ratio = 1.67f
            )
        )
        // From here to the end of the method, every node passes 2 as the second argument. Most use
        // path reshape_live, and a few switch to other resource paths further down.
        nodes.add(
            Node(
                0, 2,
                name = context.getResources().getString(R.string.beauty_name_shoulian),
                icon = context.getResources().getString(R.string.beauty_icon_shoulian),
                path = "reshape_live",
                keys = DEFORM_OVERALL,
                values = floatArrayOf(0.35f),
                defaultValues = floatArrayOf(0.35f),
                ratio = 1.67f
            )
        )
        // The key is written inline rather than taken from a constant, so this array instance is
        // not shared. getReshapeNodes writes the same string inline again for its own node.
        nodes.add(
            Node(
                0, 2,
                name = context.getResources().getString(R.string.beauty_name_xiaolian),
                icon = context.getResources().getString(R.string.beauty_icon_xiaolian),
                path = "reshape_live",
                keys = arrayOf("Internal_Deform_Face"),
                values = floatArrayOf(0f),
                defaultValues = floatArrayOf(0f)
            )
        )
        nodes.add(
            Node(
                0, 2,
                name = context.getResources().getString(R.string.beauty_name_zhailian),
                icon = context.getResources().getString(R.string.beauty_icon_zhailian),
                path = "reshape_live",
                keys = arrayOf("Internal_Deform_CutFace"),
                values = floatArrayOf(0f),
                defaultValues = floatArrayOf(0f)
            )
        )
        nodes.add(
            Node(
                0, 2,
                name = context.getResources().getString(R.string.beauty_name_quangu),
                icon = context.getResources().getString(R.string.beauty_icon_quangu),
                path = "reshape_live",
                keys = DEFORM_ZOOM_CHEEKBONE,
                values = floatArrayOf(0.2f),
                defaultValues = floatArrayOf(0.2f),
                ratio = 1.25f
            )
        )
        nodes.add(
            Node(
                0, 2,
                name = context.getResources().getString(R.string.beauty_name_xiaegu),
                icon = context.getResources().getString(R.string.beauty_icon_xiaegu),
                path = "reshape_live",
                keys = DEFORM_ZOOM_JAWBONE,
                values = floatArrayOf(0.4f),
                defaultValues = floatArrayOf(0.4f)
            )
        )
        nodes.add(
            Node(
                0, 2,
                name = context.getResources().getString(R.string.beauty_name_xiaba),
                icon = context.getResources().getString(R.string.beauty_icon_xiaba),
                path = "reshape_live",
                keys = arrayOf("Internal_Deform_Chin"),
                values = floatArrayOf(0f),
                defaultValues = floatArrayOf(0f)
            )
        )
        nodes.add(
            Node(
                0, 2,
                name = context.getResources().getString(R.string.beauty_name_etou),
                icon = context.getResources().getString(R.string.beauty_icon_etou),
                path = "reshape_live",
                keys = arrayOf("Internal_Deform_Forehead"),
                values = floatArrayOf(0f),
                defaultValues = floatArrayOf(0f)
            )
        )
        nodes.add(
            Node(
                0, 2,
                name = context.getResources().getString(R.string.beauty_name_dayan),
                icon = context.getResources().getString(R.string.beauty_icon_dayan),
                path = "reshape_live",
                keys = DEFORM_EYE,
                values = floatArrayOf(0.3f),
                defaultValues = floatArrayOf(0.3f),
                ratio = 1.43f
            )
        )
        nodes.add(
            Node(
                0, 2,
                name = context.getResources().getString(R.string.beauty_name_yanjiaodu),
                icon = context.getResources().getString(R.string.beauty_icon_yanjiaodu),
                path = "reshape_live",
                keys = arrayOf("Internal_Deform_RotateEye"),
                values = floatArrayOf(0f),
                defaultValues = floatArrayOf(0f)
            )
        )
        nodes.add(
            Node(
                0, 2,
                name = context.getResources().getString(R.string.beauty_name_yanju),
                icon = context.getResources().getString(R.string.beauty_icon_yanju),
                path = "reshape_live",
                keys = EYE_SPACING,
                values = floatArrayOf(0f),
                defaultValues = floatArrayOf(0f)
            )
        )

        // Switches to path beauty_4Items with a BEF_ key. getReshapeNodes uses the same key and
        // path in its eye group, but with a default of 0 instead of 0.2.
        nodes.add(
            Node(
                0, 2,
                name = context.getResources().getString(R.string.beauty_name_heiyanquan),
                icon = context.getResources().getString(R.string.beauty_icon_heiyanquan),
                path = "beauty_4Items",
                keys = arrayOf("BEF_BEAUTY_REMOVE_POUCH"),
                values = floatArrayOf(0.2f),
                defaultValues = floatArrayOf(0.2f)
            )
        )
        nodes.add(
            Node(
                0, 2,
                name = context.getResources().getString(R.string.beauty_name_yanyidong),
                icon = context.getResources().getString(R.string.beauty_icon_yanyidong),
                path = "reshape_live",
                keys = arrayOf("Internal_Deform_Eye_Move"),
                values = floatArrayOf(0f),
                defaultValues = floatArrayOf(0f)
            )
        )
        nodes.add(
            Node(
                0, 2,
                name = context.getResources().getString(R.string.beauty_name_liangyan),
                icon = context.getResources().getString(R.string.beauty_icon_liangyan),
                path = "beauty_4Items",
                keys = arrayOf("BEF_BEAUTY_BRIGHTEN_EYE"),
                values = floatArrayOf(0f),
                defaultValues = floatArrayOf(0f)
            )
        )
        // This path names a sub-folder, unlike the single-segment paths around it. getReshapeNodes
        // reuses the same path and key with the same 0 value.
        nodes.add(
            Node(
                0, 2,
                name = context.getResources().getString(R.string.beauty_name_shuangyanpi),
                icon = context.getResources().getString(R.string.beauty_icon_shuangyanpi),
                path = "double_eye_lid/newmoon",
                keys = arrayOf("BEF_BEAUTY_EYE_SINGLE_TO_DOUBLE"),
                values = floatArrayOf(0f),
                defaultValues = floatArrayOf(0f)
            )
        )
        // The key BEF_BEAUTY_EYE_PLUMP and the path wocan/ziran appear only in this list.
        // getReshapeNodes has no node for them.
        nodes.add(
            Node(
                0, 2,
                name = context.getResources().getString(R.string.beauty_name_wocan),
                icon = context.getResources().getString(R.string.beauty_icon_wocan),
                path = "wocan/ziran",
                keys = arrayOf("BEF_BEAUTY_EYE_PLUMP"),
                values = floatArrayOf(0f),
                defaultValues = floatArrayOf(0f)
            )
        )
        nodes.add(
            Node(
                0, 2,
                name = context.getResources().getString(R.string.beauty_name_shoubi),
                icon = context.getResources().getString(R.string.beauty_icon_shoubi),
                path = "reshape_live",
                keys = DEFORM_NOSE,
                values = floatArrayOf(0.2f),
                defaultValues = floatArrayOf(0.2f)
            )
        )
        nodes.add(
            Node(
                0, 2,
                name = context.getResources().getString(R.string.beauty_name_changbi),
                icon = context.getResources().getString(R.string.beauty_icon_changbi),
                path = "reshape_live",
                keys = arrayOf("Internal_Deform_MovNose"),
                values = floatArrayOf(0f),
                defaultValues = floatArrayOf(0f)
            )
        )
        // getReshapeNodes places this key in its face group rather than in a flat list, with the
        // same beauty_4Items path and 0.2 default.
        nodes.add(
            Node(
                0, 2,
                name = context.getResources().getString(R.string.beauty_name_falingwen),
                icon = context.getResources().getString(R.string.beauty_icon_falingwen),
                path = "beauty_4Items",
                keys = arrayOf("BEF_BEAUTY_SMILES_FOLDS"),
                values = floatArrayOf(0.2f),
                defaultValues = floatArrayOf(0.2f)
            )
        )
        nodes.add(
            Node(
                0, 2,
                name = context.getResources().getString(R.string.beauty_name_zuixing),
                icon = context.getResources().getString(R.string.beauty_icon_zuixing),
                path = "reshape_live",
                keys = DEFORM_ZOOM_MOUTH,
                values = floatArrayOf(0.1f),
                defaultValues = floatArrayOf(0.1f)
            )
        )
        nodes.add(
            Node(
                0, 2,
                name = context.getResources().getString(R.string.beauty_name_weixiao),
                icon = context.getResources().getString(R.string.beauty_icon_weixiao),
                path = "reshape_live",
                keys = arrayOf("Internal_Deform_MouthCorner"),
                values = floatArrayOf(0f),
                defaultValues = floatArrayOf(0f)
            )
        )
        nodes.add(
            Node(
                0, 2,
                name = context.getResources().getString(R.string.beauty_name_baiya),
                icon = context.getResources().getString(R.string.beauty_icon_baiya),
                path = "beauty_4Items",
                keys = arrayOf("BEF_BEAUTY_WHITEN_TEETH"),
                values = floatArrayOf(0f),
                defaultValues = floatArrayOf(0f)
            )
        )
        nodes.add(
            Node(
                0, 2,
                name = context.getResources().getString(R.string.beauty_name_suorenzhong),
                icon = context.getResources().getString(R.string.beauty_icon_suorenzhong),
                path = "reshape_live",
                keys = arrayOf("Internal_Deform_MovMouth"),
                values = floatArrayOf(0f),
                defaultValues = floatArrayOf(0f)
            )
        )

        // Closes the trace opened at the start of the method, right before the only return that
        // follows it.
        AppMethodBeat.o(27723);
        return nodes;
    }

    /**
     * Builds one node per entry of filterKeys by finding, in the version's filter directory, a
     * file whose name begins with that key. Any failure gives an empty list, never a partial one,
     * and is logged first. Failures are a missing directory, too few entries, or a key with no
     * matching file. On success the list has 25 nodes in filterKeys order. Each node passes 0, 1,
     * value 0.5 and ratio 2.0, and uses the matched file name as both path and key.
     */
    @JvmStatic
    fun getFilterNodes(context: Context, @MaterialVersion version: String): List<Node> {
        // Unlike the other dispatch calls, the argument array carries both parameters, the context
        // and the version.
        val patch = PatchDispatcher.dispatch(arrayOf(context, version), null, true, 6325, 1);
        if (patch.isSupported) {
            return patch.result as List<Node>;
        }
        AppMethodBeat.i(27726);
        val nodes: MutableList<Node> = ArrayList<Node>()
        // The directory is chosen per version through the helper that EffectResourceHelperFactory
        // creates. Nothing below inspects version directly.
        val path = EffectResourceHelperFactory.create(version, context).getFilterPath()
        val filterDir = File(path)
        val files = mutableListOf<File>()
        // A missing path, or a path that is a plain file, leaves files empty. The size check below
        // then turns that into an empty result.
        if (filterDir.exists() && filterDir.isDirectory) {
            // listFiles() returns null when the path cannot be listed, so the null check has to
            // come before iterating. The entries may be files or sub-directories, and they come
            // back in no set order.
            val arrayFiles = filterDir.listFiles()
            if (arrayFiles != null) {
                for (file in arrayFiles) {
                    files.add(file)
                }
            }
        }
        // The order of this array sets the order of the returned nodes. It must line up index for
        // index with filterNames and filterIcon below; all three hold 25 entries.
        val filterKeys = arrayOf(
            "Filter_38",
            "Filter_05",
            "Filter_06",
            "Filter_09",
            "Filter_25",
            "Filter_29",
            "Filter_39",
            "Filter_40",
            "Filter_44",
            "Filter_46",
            "Filter_01",
            "Filter_02",
            "Filter_04",
            "Filter_07",
            "Filter_08",
            "Filter_11",
            "Filter_12",
            "Filter_14",
            "Filter_17",
            "Filter_23",
            "Filter_24",
            "Filter_27",
            "Filter_33",
            "Filter_34",
            "Filter_47"
        )
        // This is only a count check: the directory needs at least 25 entries of any kind. Passing
        // it does not prove each key has a file. For example, 30 unrelated files pass here, and
        // the loop below then returns early at the first key with no match.
        if (files.size < filterKeys.size) {
            LogUtil.e(
                "Resources",
                "initializationFilterNodes, failed, files.size:" + files.size + ", filterKeys.size:" + filterKeys.size
            )
            AppMethodBeat.o(27726);
            return nodes
        }
        // 按 filterKeys 的顺序收集匹配前缀的滤镜文件名
        val finalFileNames: MutableList<String> = ArrayList<String>()
        // The outer loop over keys makes finalFileNames follow filterKeys order, not listFiles()
        // order, which has no guaranteed order. Matching ignores case, so a file starting with
        // "filter_05" is taken for "Filter_05". Only the first file that starts with a key is
        // added, and a key with no file ends with the empty list, so the index pairing below
        // gets exactly one file per key.
        for (i in filterKeys.indices) {
            val key = filterKeys[i]
            // startsWith with true ignores case. The whole file list is scanned once per key, so
            // the work is 25 times the number of entries. When two files begin with the same key,
            // the one earlier in listFiles() order wins.
            val file = files.firstOrNull { it.name.startsWith(key, true) }
            // One missing key aborts the whole method. The names already gathered in
            // finalFileNames are discarded and the empty nodes list is returned.
            if (file == null) {
                LogUtil.e("Resources", "initializationFilterNodes, failed, no file for key:" + key)
                AppMethodBeat.o(27726);
                return nodes
            }
            // Stores the full file name, not the key. For example, key Filter_05 matched to a file
            // named Filter_05_a stores Filter_05_a.
            finalFileNames.add(file.name)
        }
        // These display names use the same index i as filterKeys: index 0 pairs Filter_38 with 自然,
        // and index 1 pairs Filter_05 with 洛丽塔. Inserting or removing an entry here without the
        // same change in filterKeys and filterIcon shifts every later pairing.
        val filterNames = arrayOf(
            "自然",
            "洛丽塔",
            "蜜桃",
            "樱花",
            "初见",
            "夕阳",
            "苏打",
            "加州",
            "红色复古",
            "暖黄",
            "柔白",
            "奶油",
            "桔梗",
            "马卡龙",
            "泡沫",
            "物语",
            "北海道",
            "西雅图",
            "暖阳",
            "温柔",
            "恋爱超甜",
            "奶茶",
            "海岛",
            "浅夏",
            "蓝调胶片"
        )
        // Drawable ids matched by index with filterKeys and filterNames. The loop runs over
        // filterKeys.indices, so if this array were shorter, filterIcon[i] would throw
        // ArrayIndexOutOfBoundsException.
        val filterIcon = intArrayOf(
            R.drawable.beauty_icon_ziran,
            R.drawable.beauty_icon_luolita,
            R.drawable.beauty_icon_mitao,
            R.drawable.beauty_icon_yinghua,
            R.drawable.beauty_icon_chujian,
            R.drawable.beauty_icon_xiyang,
            R.drawable.beauty_icon_suda,
            R.drawable.beauty_icon_jiazhou,
            R.drawable.beauty_icon_hongsefugu,
            R.drawable.beauty_icon_nuanhuang,
            R.drawable.beauty_icon_roubai,
            R.drawable.beauty_icon_naiyou,
            R.drawable.beauty_icon_jiegeng,
            R.drawable.beauty_icon_makalong,
            R.drawable.beauty_icon_paomu,
            R.drawable.beauty_icon_wuyu,
            R.drawable.beauty_icon_beihaidao,
            R.drawable.beauty_icon_xiyatu,
            R.drawable.beauty_icon_nuanyang,
            R.drawable.beauty_icon_wenrou,
            R.drawable.beauty_icon_lianaichaotian,
            R.drawable.beauty_icon_naicha,
            R.drawable.beauty_icon_haidao,
            R.drawable.beauty_icon_qianxia,
            R.drawable.beauty_icon_landiaojiaopian
        )
        // Every key either added exactly one name or returned early. So finalFileNames holds
        // exactly filterKeys.size entries here, and get(i) stays in range.
        for (i in filterKeys.indices) {
            val nodeName = filterNames[i]
            val nodeIconId = filterIcon[i]
            // Filter nodes pass an empty string as icon and supply the image through iconRes
            // instead. Path and the single key are both the matched file name rather than the
            // Filter_ key, so each node carries the file's real name in both places.
            val node = Node(
                0, 1,
                name = nodeName,
                icon = "",
                iconRes = nodeIconId,
                path = finalFileNames.get(i),
                keys = arrayOf(finalFileNames.get(i)),
                values = floatArrayOf(0.5f),
                defaultValues = floatArrayOf(0.5f),
                ratio = 2.0f
            )
            nodes.add(node)
        }
        // Closes the trace on the success path. The two early returns above each close it
        // themselves before returning.
        AppMethodBeat.o(27726);
        return nodes;
    }

    /**
     * Returns seven nodes. Each has the keys Filter_ALL and Makeup_ALL and a two-element values
     * array matched to them by position; for example, 气色 gives Filter_ALL 0.5 and Makeup_ALL 0.7.
     * Every path is a folder under style_makeup. Icons come from iconRes with icon left empty, and
     * names are string literals rather than resources. Every node passes 0, 4 as its first two
     * arguments.
     */
    @JvmStatic
    fun getMakeupNodes(context: Context): List<Node> {
        val patch = PatchDispatcher.dispatch(arrayOf(context), null, true, 6325, 2);
        if (patch.isSupported) {
            return patch.result as List<Node>;
        }
        AppMethodBeat.i(27727);
        val nodes: MutableList<Node> = ArrayList<Node>()
        // keys, values and defaultValues are all kept at two elements, matched by position.
        // getNodeByType(2) builds its empty makeup node in the same shape.
        nodes.add(
            Node(
                0, 4,
                name = "气色", icon = "", iconRes = R.drawable.beauty_icon_qise, path = "style_makeup/qise",
                keys = arrayOf("Filter_ALL", "Makeup_ALL"),
                values = floatArrayOf(0.5f, 0.7f), defaultValues = floatArrayOf(0.5f, 0.7f)
            )
        )
        nodes.add(
            Node(
                0, 4,
                name = "甜美", icon = "", iconRes = R.drawable.beauty_icon_tianmei, path = "style_makeup/tianmei",
                keys = arrayOf("Filter_ALL", "Makeup_ALL"),
                values = floatArrayOf(0.5f, 0.6f), defaultValues = floatArrayOf(0.5f, 0.6f)
            )
        )
        nodes.add(
            Node(
                0, 4,
                name = "韩系", icon = "", iconRes = R.drawable.beauty_icon_hanxi, path = "style_makeup/hanxi", keys = arrayOf(
                    "Filter_ALL",
                    "Makeup_ALL"
                ), values = floatArrayOf(0.6f, 0.7f), defaultValues = floatArrayOf(0.6f, 0.7f)
            )
        )
        nodes.add(
            Node(
                0, 4,
                name = "元气", icon = "", iconRes = R.drawable.beauty_icon_yuanqi, path = "style_makeup/yuanqi", keys = arrayOf(
                    "Filter_ALL",
                    "Makeup_ALL"
                ), values = floatArrayOf(0.6f, 0.7f), defaultValues = floatArrayOf(0.6f, 0.7f)
            )
        )
        nodes.add(
            Node(
                0, 4,
                name = "白皙", icon = "", iconRes = R.drawable.beauty_icon_baixi, path = "style_makeup/baixi",
                keys = arrayOf("Filter_ALL", "Makeup_ALL"),
                values = floatArrayOf(0.5f, 0.6f), defaultValues = floatArrayOf(0.5f, 0.6f)
            )
        )
        // This node has the lowest Filter_ALL level in the list, 0.3, while its Makeup_ALL stays
        // at 0.6.
        nodes.add(
            Node(
                0, 4,
                name = "深邃", icon = "", iconRes = R.drawable.beauty_icon_shensui, path = "style_makeup/shensui",
                keys = arrayOf("Filter_ALL", "Makeup_ALL"),
                values = floatArrayOf(0.3f, 0.6f), defaultValues = floatArrayOf(0.3f, 0.6f)
            )
        )
        // The last node uses the same level, 0.5, for both keys.
        nodes.add(
            Node(
                0, 4,
                name = "暖男", icon = "", iconRes = R.drawable.beauty_icon_nuannan, path = "style_makeup/nuannan",
                keys = arrayOf("Filter_ALL", "Makeup_ALL"),
                values = floatArrayOf(0.5f, 0.5f), defaultValues = floatArrayOf(0.5f, 0.5f)
            )
        )
        // Closes the trace before the only return in this method.
        AppMethodBeat.o(27727);
        return nodes;
    }

    /**
     * Returns one placeholder node for the given int; a new Node is built on each call. Types 0
     * and 3 give the same node, keyed by SWITCH with empty values. Type 1 gives a one-key NONE
     * node whose second argument is 1, as the filter nodes use. Type 2 gives a two-key node shaped
     * like the makeup nodes. Any other value gives a NONE node with -1 as the second argument.
     */
    @JvmStatic
    fun getNodeByType(@MenuType type: Int): Node {
        val patch = PatchDispatcher.dispatch(arrayOf(type), null, true, 6325, 3);
        if (patch.isSupported) {
            return patch.result as Node;
        }
        AppMethodBeat.i(27729);
        val node: Node
        // The context comes from EnvironmentService rather than from a caller argument. It is
        // fetched for every type, though types 0 and 3 never read it.
        val context = EnvironmentService.getInstance().getContext()
        node = when (type) {
            // One key with zero values sets this node apart from the other single-key nodes in
            // this object, which all carry one value per key.
            0 -> {
                Node(
                    0, 0,
                    name = "关闭", icon = "", path = "", keys = SWITCH,
                    values = FloatArray(0), defaultValues = FloatArray(0)
                )
            }
            // Matches the filter nodes' second argument of 1 and their one-key, one-value shape,
            // with the value set to 0.
            1 -> {
                Node(
                    0, 1,
                    name = context.getResources().getString(R.string.beauty_name_none),
                    icon = context.getResources().getString(R.string.beauty_icon_none),
                    path = NONE[0], keys = NONE,
                    values = floatArrayOf(0f), defaultValues = floatArrayOf(0f)
                )
            }
            // Uses the same two keys as getMakeupNodes, with both values at 0, so it lines up
            // position for position with the makeup nodes.
            2 -> {
                Node(
                    0, 4,
                    name = context.getResources().getString(R.string.beauty_name_none),
                    icon = context.getResources().getString(R.string.beauty_icon_none),
                    path = NONE[0],
                    keys = arrayOf("Filter_ALL", "Makeup_ALL"),
                    values = floatArrayOf(0f, 0f), defaultValues = floatArrayOf(0f, 0f)
                )
            }
            // Builds a node that matches the type 0 case field for field.
            3 -> {
                Node(
                    0, 0,
                    name = "关闭", icon = "", path = "", keys = SWITCH,
                    values = FloatArray(0), defaultValues = FloatArray(0)
                )
            }
            else -> {
                // Fallback for any other value, for example 4 or -5. It is the same as the type 1
                // node except that the second argument is -1.
                Node(
                    0, -1,
                    name = context.getResources().getString(R.string.beauty_name_none),
                    icon = context.getResources().getString(R.string.beauty_icon_none),
                    path = NONE[0], keys = NONE,
                    values = floatArrayOf(0f), defaultValues = floatArrayOf(0f)
                )
            }
        }
        // Closes the trace after the when has produced a node for every type.
        AppMethodBeat.o(27729);
        return node;
    }

    /**
     * Returns a two-level list: the three beauty nodes that also open getBeautyNodes, then five
     * group nodes named 脸型, 眼睛, 鼻子, 眉毛 and 嘴巴, in that order. The list has 8 entries, and the
     * adjustable children sit in each group's nodes list, so a caller that needs every key must
     * walk them. Most children use path reshape_standard with twoWay = true and a default of 0.5
     * or higher. Most children without twoWay default to 0.
     */
    @JvmStatic
    fun getReshapeNodes(context: Context): List<Node> {
        val patch = PatchDispatcher.dispatch(arrayOf(context), null, true, 6325, 4);
        if (patch.isSupported) {
            return patch.result as List<Node>;
        }
        AppMethodBeat.i(27734);
        val nodes: MutableList<Node> = ArrayList<Node>()
        // These three nodes repeat the start of getBeautyNodes, with the same keys, paths, values
        // and the 1.67 ratio on the third.
        nodes.add(
            Node(
                0, 0,
                name = context.getResources().getString(R.string.beauty_name_meibai),
                icon = context.getResources().getString(R.string.beauty_icon_meibai),
                path = "beauty_Android_live",
                keys = WHITEN,
                values = floatArrayOf(0.2f),
                defaultValues = floatArrayOf(0.2f)
            )
        )
        nodes.add(
            Node(
                0, 0,
                name = context.getResources().getString(R.string.beauty_name_mopi),
                icon = context.getResources().getString(R.string.beauty_icon_mopi),
                path = "beauty_Android_live",
                keys = SMOOTH,
                values = floatArrayOf(0.35f),
                defaultValues = floatArrayOf(0.35f)
            )
        )
        nodes.add(
            Node(
                0, 0,
                name = context.getResources().getString(R.string.beauty_name_ruihua),
                icon = context.getResources().getString(R.string.beauty_icon_ruihua),
                path = "beauty_Android_live",
                keys = SHARP,
                values = floatArrayOf(0f),
                defaultValues = floatArrayOf(0f),
                ratio = 1.67f
            )
        )

        //脸型
        val faceNode = Node(
            0, 2,
            name = "脸型", icon = context.getResources().getString(R.string.beauty_icon_pro_lianxing),
            path = "reshape_standard", keys = arrayOf<String>(), values = FloatArray(0), defaultValues = FloatArray(0)
        )
        // The group node built just above has empty keys and values, so it carries no parameter
        // itself. Its children are appended to its nodes list here, and the group is added to the
        // result afterwards.
        faceNode.nodes.add(
            Node(
                0, 2,
                name = "瘦脸",
                icon = context.getResources().getString(R.string.beauty_icon_pro_shoulian),
                path = "reshape_standard", keys = DEFORM_OVERALL,
                values = floatArrayOf(0.75f), defaultValues = floatArrayOf(0.75f), twoWay = true
            )
        )
        // Unlike its neighbours, this child has no twoWay and starts at 0.
        faceNode.nodes.add(
            Node(
                0, 2,
                name = "小脸",
                icon = context.getResources().getString(R.string.beauty_icon_pro_xiaolian),
                path = "reshape_standard",
                keys = arrayOf("Internal_Deform_Face"),
                values = floatArrayOf(0f), defaultValues = floatArrayOf(0f)
            )
        )
        faceNode.nodes.add(
            Node(
                0, 2,
                name = "窄脸",
                icon = context.getResources().getString(R.string.beauty_icon_pro_zhailian),
                path = "reshape_standard",
                keys = arrayOf("Internal_Deform_CutFace"),
                values = floatArrayOf(0.6f), defaultValues = floatArrayOf(0.6f), twoWay = true
            )
        )
        faceNode.nodes.add(
            Node(
                0, 2,
                name = "颧骨",
                icon = context.getResources().getString(R.string.beauty_icon_pro_quangu),
                path = "reshape_standard",
                keys = DEFORM_ZOOM_CHEEKBONE,
                values = floatArrayOf(0.7f), defaultValues = floatArrayOf(0.7f), twoWay = true
            )
        )
        faceNode.nodes.add(
            Node(
                0, 2,
                name = "下颌",
                icon = context.getResources().getString(R.string.beauty_icon_pro_xiahe),
                path = "reshape_standard", keys = DEFORM_ZOOM_JAWBONE,
                values = floatArrayOf(0.65f), defaultValues = floatArrayOf(0.65f), twoWay = true
            )
        )
        // This key appears only in the reshape list; getBeautyNodes has no node for it.
        faceNode.nodes.add(
            Node(
                0, 2,
                name = "V脸",
                icon = context.getResources().getString(R.string.beauty_icon_pro_v_lian),
                path = "reshape_standard",
                keys = arrayOf("Internal_Deform_VFace"),
                values = floatArrayOf(0f), defaultValues = floatArrayOf(0f)
            )
        )
        faceNode.nodes.add(
            Node(
                0, 2,
                name = "下巴",
                icon = context.getResources().getString(R.string.beauty_icon_pro_xiaba),
                path = "reshape_standard",
                keys = arrayOf("Internal_Deform_Chin"),
                values = floatArrayOf(0.5f), defaultValues = floatArrayOf(0.5f), twoWay = true
            )
        )
        faceNode.nodes.add(
            Node(
                0, 2,
                name = "发际线",
                icon = context.getResources().getString(R.string.beauty_icon_pro_fajixian),
                path = "reshape_standard",
                keys = arrayOf("Internal_Deform_Forehead"),
                values = floatArrayOf(0.5f), defaultValues = floatArrayOf(0.5f), twoWay = true
            )
        )
        // A beauty_4Items entry placed inside the face group. getBeautyNodes lists the same key
        // flat, and both default to 0.2.
        faceNode.nodes.add(
            Node(
                0, 2,
                name = "法令纹",
                icon = context.getResources().getString(R.string.beauty_icon_pro_falingwen),
                path = "beauty_4Items",
                keys = arrayOf("BEF_BEAUTY_SMILES_FOLDS"),
                values = floatArrayOf(0.2f), defaultValues = floatArrayOf(0.2f)
            )
        )
        // The group joins the result only after all its children. The same object is referenced
        // either way, so adding it earlier would give the same list.
        nodes.add(faceNode)

        //眼睛
        val eyeNode = Node(
            0, 2,
            name = "眼睛", icon = context.getResources().getString(R.string.beauty_icon_pro_yanjing),
            path = "reshape_standard", keys = arrayOf<String>(), values = FloatArray(0), defaultValues = FloatArray(0)
        )
        // The only child in this object with ratio 2.0 and a reshape key. It has no twoWay;
        // getBeautyNodes gives the same key 0.3 and ratio 1.43.
        eyeNode.nodes.add(
            Node(
                0, 2,
                name = "大眼",
                icon = context.getResources().getString(R.string.beauty_icon_pro_dayan),
                path = "reshape_standard", keys = DEFORM_EYE,
                values = floatArrayOf(0.2f), defaultValues = floatArrayOf(0.2f), ratio = 2.0f
            )
        )
        eyeNode.nodes.add(
            Node(
                0, 2,
                name = "眼位置",
                icon = context.getResources().getString(R.string.beauty_icon_pro_yanweizhi),
                path = "reshape_standard",
                keys = arrayOf("Internal_Deform_Eye_Move"),
                values = floatArrayOf(0.5f), defaultValues = floatArrayOf(0.5f), twoWay = true
            )
        )
        eyeNode.nodes.add(
            Node(
                0, 2,
                name = "眼距",
                icon = context.getResources().getString(R.string.beauty_icon_pro_yanju),
                path = "reshape_standard",
                keys = EYE_SPACING,
                values = floatArrayOf(0.5f), defaultValues = floatArrayOf(0.5f), twoWay = true
            )
        )
        // Same key and path as in getBeautyNodes, but the default here is 0 instead of 0.2.
        eyeNode.nodes.add(
            Node(
                0, 2,
                name = "黑眼圈",
                icon = context.getResources().getString(R.string.beauty_icon_pro_heiyanquan),
                path = "beauty_4Items",
                keys = arrayOf("BEF_BEAUTY_REMOVE_POUCH"),
                values = floatArrayOf(0f), defaultValues = floatArrayOf(0f)
            )
        )
        eyeNode.nodes.add(
            Node(
                0, 2,
                name = "双眼皮",
                icon = context.getResources().getString(R.string.beauty_icon_pro_shuangyanpi),
                path = "double_eye_lid/newmoon",
                keys = arrayOf("BEF_BEAUTY_EYE_SINGLE_TO_DOUBLE"),
                values = floatArrayOf(0f), defaultValues = floatArrayOf(0f)
            )
        )
        eyeNode.nodes.add(
            Node(
                0, 2,
                name = "亮眼",
                icon = context.getResources().getString(R.string.beauty_icon_pro_liangyan),
                path = "beauty_4Items",
                keys = arrayOf("BEF_BEAUTY_BRIGHTEN_EYE"),
                values = floatArrayOf(0f), defaultValues = floatArrayOf(0f)
            )
        )
        // This is the first of several eye keys, from here to the end of the group, that
        // getBeautyNodes never uses. All of them are twoWay, with defaults at 0.5 or 0.65.
        eyeNode.nodes.add(
            Node(
                0, 2,
                name = "眼高",
                icon = context.getResources().getString(R.string.beauty_icon_pro_yangao),
                path = "reshape_standard",
                keys = arrayOf("Internal_EyeHeight"),
                values = floatArrayOf(0.65f), defaultValues = floatArrayOf(0.65f), twoWay = true
            )
        )
        eyeNode.nodes.add(
            Node(
                0, 2,
                name = "眼宽",
                icon = context.getResources().getString(R.string.beauty_icon_pro_yankuan),
                path = "reshape_standard",
                keys = arrayOf("Internal_EyeWidth"),
                values = floatArrayOf(0.5f), defaultValues = floatArrayOf(0.5f), twoWay = true
            )
        )
        eyeNode.nodes.add(
            Node(
                0, 2,
                name = "眼睑下至",
                icon = context.getResources().getString(R.string.beauty_icon_pro_yanlianxiazhi),
                path = "reshape_standard",
                keys = arrayOf("Internal_LowerEyelid"),
                values = floatArrayOf(0.5f), defaultValues = floatArrayOf(0.5f), twoWay = true
            )
        )
        eyeNode.nodes.add(
            Node(
                0, 2,
                name = "瞳孔大小",
                icon = context.getResources().getString(R.string.beauty_icon_pro_tongkungdaxiao),
                path = "reshape_standard",
                keys = arrayOf("Internal_EyePupil"),
                values = floatArrayOf(0.5f), defaultValues = floatArrayOf(0.5f), twoWay = true
            )
        )
        eyeNode.nodes.add(
            Node(
                0, 2,
                name = "内眼角",
                icon = context.getResources().getString(R.string.beauty_icon_pro_neiyanjiao),
                path = "reshape_standard",
                keys = arrayOf("Internal_EyeInnerCorner"),
                values = floatArrayOf(0.5f), defaultValues = floatArrayOf(0.5f), twoWay = true
            )
        )
        eyeNode.nodes.add(
            Node(
                0, 2,
                name = "外眼角",
                icon = context.getResources().getString(R.string.beauty_icon_pro_waiyanjiao),
                path = "reshape_standard",
                keys = arrayOf("Internal_EyeOuterCorner"),
                values = floatArrayOf(0.5f), defaultValues = floatArrayOf(0.5f), twoWay = true
            )
        )
        // In getBeautyNodes this key is 0 without twoWay. Here it is 0.5 with twoWay = true.
        eyeNode.nodes.add(
            Node(
                0, 2,
                name = "眼尾上扬",
                icon = context.getResources().getString(R.string.beauty_icon_pro_yanweishangyang),
                path = "reshape_standard",
                keys = arrayOf("Internal_Deform_RotateEye"),
                values = floatArrayOf(0.5f), defaultValues = floatArrayOf(0.5f), twoWay = true
            )
        )
        // The eye group is added with 13 children, the largest group in the list.
        nodes.add(eyeNode)

        //鼻子
        val noseNode = Node(
            0, 2,
            name = "鼻子", icon = context.getResources().getString(R.string.beauty_icon_pro_bizi),
            path = "reshape_standard", keys = arrayOf<String>(),
            values = FloatArray(0), defaultValues = FloatArray(0)
        )
        // All six nose children pass twoWay = true and use inline key arrays, not the DEFORM_NOSE
        // constant.
        noseNode.nodes.add(
            Node(
                0, 2,
                name = "大小",
                icon = context.getResources().getString(R.string.beauty_icon_pro_daxiao),
                path = "reshape_standard",
                keys = arrayOf("Internal_Deform_NoseSize"),
                values = floatArrayOf(0.65f), defaultValues = floatArrayOf(0.65f), twoWay = true
            )
        )
        // This inline array has the same content as DEFORM_NOSE but is a separate instance, with
        // 0.6 here against 0.2 in getBeautyNodes.
        noseNode.nodes.add(
            Node(
                0, 2,
                name = "瘦鼻翼",
                icon = context.getResources().getString(R.string.beauty_icon_pro_shoubiyi),
                path = "reshape_standard",
                keys = arrayOf("Internal_Deform_Nose"),
                values = floatArrayOf(0.6f), defaultValues = floatArrayOf(0.6f), twoWay = true
            )
        )
        noseNode.nodes.add(
            Node(
                0, 2,
                name = "长短",
                icon = context.getResources().getString(R.string.beauty_icon_pro_changduantisheng),
                path = "reshape_standard",
                keys = arrayOf("Internal_Deform_MovNose"),
                values = floatArrayOf(0.6f), defaultValues = floatArrayOf(0.6f), twoWay = true
            )
        )
        noseNode.nodes.add(
            Node(
                0, 2,
                name = "鼻梁",
                icon = context.getResources().getString(R.string.beauty_icon_pro_biliang),
                path = "reshape_standard",
                keys = arrayOf("Internal_Deform_NoseBridge"),
                values = floatArrayOf(0.5f), defaultValues = floatArrayOf(0.5f), twoWay = true
            )
        )
        noseNode.nodes.add(
            Node(
                0, 2,
                name = "鼻尖",
                icon = context.getResources().getString(R.string.beauty_icon_pro_bijian),
                path = "reshape_standard",
                keys = arrayOf("Internal_Deform_NoseTip"),
                values = floatArrayOf(0.5f), defaultValues = floatArrayOf(0.5f), twoWay = true
            )
        )
        noseNode.nodes.add(
            Node(
                0, 2,
                name = "山根",
                icon = context.getResources().getString(R.string.beauty_icon_pro_shangen),
                path = "reshape_standard",
                keys = arrayOf("Internal_Deform_NoseRoot"),
                values = floatArrayOf(0.5f), defaultValues = floatArrayOf(0.5f), twoWay = true
            )
        )
        nodes.add(noseNode)

        //眉毛
        val browNode = Node(
            0, 2,
            name = "眉毛", icon = context.getResources().getString(R.string.beauty_icon_pro_meimao),
            path = "reshape_standard", keys = arrayOf<String>(),
            values = FloatArray(0), defaultValues = FloatArray(0)
        )
        // The brow group's six children all use 0.5 with twoWay = true, and none of their keys
        // appear in getBeautyNodes.
        browNode.nodes.add(
            Node(
                0, 2,
                name = "粗细",
                icon = context.getResources().getString(R.string.beauty_icon_pro_cuxi),
                path = "reshape_standard",
                keys = arrayOf("Internal_BrowSize"),
                values = floatArrayOf(0.5f), defaultValues = floatArrayOf(0.5f), twoWay = true
            )
        )
        browNode.nodes.add(
            Node(
                0, 2,
                name = "位置",
                icon = context.getResources().getString(R.string.beauty_icon_pro_weizhi),
                path = "reshape_standard",
                keys = arrayOf("Internal_BrowPosition"),
                values = floatArrayOf(0.5f), defaultValues = floatArrayOf(0.5f), twoWay = true
            )
        )
        browNode.nodes.add(
            Node(
                0, 2,
                name = "倾斜",
                icon = context.getResources().getString(R.string.beauty_icon_pro_qingxie),
                path = "reshape_standard",
                keys = arrayOf("Internal_BrowTilt"),
                values = floatArrayOf(0.5f), defaultValues = floatArrayOf(0.5f), twoWay = true
            )
        )
        browNode.nodes.add(
            Node(
                0, 2,
                name = "眉峰",
                icon = context.getResources().getString(R.string.beauty_icon_pro_meifeng),
                path = "reshape_standard",
                keys = arrayOf("Internal_BrowRidge"),
                values = floatArrayOf(0.5f), defaultValues = floatArrayOf(0.5f), twoWay = true
            )
        )
        browNode.nodes.add(
            Node(
                0, 2,
                name = "间距",
                icon = context.getResources().getString(R.string.beauty_icon_pro_jianju),
                path = "reshape_standard",
                keys = arrayOf("Internal_BrowDistance"),
                values = floatArrayOf(0.5f), defaultValues = floatArrayOf(0.5f), twoWay = true
            )
        )
        // The nose group also has a child named 长短, so names are not unique across groups. The two
        // differ by key and icon.
        browNode.nodes.add(
            Node(
                0, 2,
                name = "长短",
                icon = context.getResources().getString(R.string.beauty_icon_pro_changduan),
                path = "reshape_standard",
                keys = arrayOf("Internal_BrowWidth"),
                values = floatArrayOf(0.5f), defaultValues = floatArrayOf(0.5f), twoWay = true
            )
        )
        nodes.add(browNode)

        //嘴巴
        val mouthNode = Node(
            0, 2,
            name = "嘴巴", icon = context.getResources().getString(R.string.beauty_icon_pro_zuiba),
            path = "reshape_standard", keys = arrayOf<String>(),
            values = FloatArray(0), defaultValues = FloatArray(0)
        )
        // Same string as DEFORM_ZOOM_MOUTH but in an inline array. It defaults to 0.6 with twoWay
        // here, against 0.1 in getBeautyNodes.
        mouthNode.nodes.add(
            Node(
                0, 2,
                name = "嘴巴大小",
                icon = context.getResources().getString(R.string.beauty_icon_pro_zuibadaxiao),
                path = "reshape_standard",
                keys = arrayOf("Internal_Deform_ZoomMouth"),
                values = floatArrayOf(0.6f), defaultValues = floatArrayOf(0.6f), twoWay = true
            )
        )
        mouthNode.nodes.add(
            Node(
                0, 2,
                name = "宽度",
                icon = context.getResources().getString(R.string.beauty_icon_pro_kuandu),
                path = "reshape_standard",
                keys = arrayOf("Internal_MouseWidth"),
                values = floatArrayOf(0.5f), defaultValues = floatArrayOf(0.5f), twoWay = true
            )
        )
        mouthNode.nodes.add(
            Node(
                0, 2,
                name = "位置",
                icon = context.getResources().getString(R.string.beauty_icon_pro_zuibaweizhi),
                path = "reshape_standard",
                keys = arrayOf("Internal_Deform_MovMouth"),
                values = floatArrayOf(0.5f), defaultValues = floatArrayOf(0.5f), twoWay = true
            )
        )
        // Like the matching node in getBeautyNodes, this child starts at 0 without twoWay.
        mouthNode.nodes.add(
            Node(
                0, 2,
                name = "微笑",
                icon = context.getResources().getString(R.string.beauty_icon_pro_weixiao),
                path = "reshape_standard",
                keys = arrayOf("Internal_Deform_MouthCorner"),
                values = floatArrayOf(0f), defaultValues = floatArrayOf(0f)
            )
        )
        // The group's beauty_4Items child, with the same key and 0 default as in getBeautyNodes.
        mouthNode.nodes.add(
            Node(
                0, 2,
                name = "白牙",
                icon = context.getResources().getString(R.string.beauty_icon_pro_baiya),
                path = "beauty_4Items",
                keys = arrayOf("BEF_BEAUTY_WHITEN_TEETH"),
                values = floatArrayOf(0f), defaultValues = floatArrayOf(0f)
            )
        )
        nodes.add(mouthNode)

        // Closes the trace after all five groups have been added, before the only return of the
        // method.
        AppMethodBeat.o(27734);
        return nodes;
    }
}
