/*
 * Loads diamond level configs from a JSON file in the external cache and serves them by level. On
 * first use, getModel fills a static, level-keyed map by calling loadModels. loadModels reads the
 * file through FileUtil and parses it with Gson. Later calls read only the map. The map is static,
 * while the parsed list belongs to the singleton returned by getInstance.
 */
package com.elralix.model.diamond.api;

import android.text.TextUtils;

import com.bx.soraka.trace.core.AppMethodBeat;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;

import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * 仓库类
 */
public class DiamondRepository {
    /**
     * Double-checked locking: volatile makes other threads see a fully built instance once the
     * reference is non-null.
     */
    public static volatile DiamondRepository instance;

    public List<DiamondLevelModel> models;
    /**
     * getModel swaps in a new complete map instead of filling this one in place, so readers see
     * either the empty map or a finished one.
     */
    public static volatile Map<Integer, DiamondLevelModel> cache;

    static {
        AppMethodBeat.i(36377);
        instance = null;
        cache = new HashMap<>();
        AppMethodBeat.o(36377);
    }

    public DiamondRepository() {
        AppMethodBeat.i(36365);
        models = new ArrayList<>();
        AppMethodBeat.o(36365);
    }

    public static DiamondRepository getInstance() {
        AppMethodBeat.i(36367);
        if (instance == null) {
            synchronized (DiamondRepository.class) {
                if (instance == null) {
                    instance = new DiamondRepository();
                }
            }
        }
        DiamondRepository repository = instance;
        AppMethodBeat.o(36367);
        return repository;
    }

    public List<DiamondLevelModel> loadModels() {
        AppMethodBeat.i(36372);
        String fileName = FileUtil.readCacheFile("diamond_config.txt");
        if (!TextUtils.isEmpty(fileName)) {
            Type type = new TypeToken<List<DiamondLevelModel>>() {
            }.getType();
            Gson gson = new Gson();
            try {
                // On a parse failure, models keeps its previous value; on first load that is the
                // constructor's empty list, so getModel returns a default.
                models = gson.fromJson(fileName, type);
            } catch (Exception e) {
                e.printStackTrace();
            }
        } else {
            models = new ArrayList<>();
        }
        List<DiamondLevelModel> result = models;
        AppMethodBeat.o(36372);
        return result;
    }

    public DiamondLevelModel getModel(int level) {
        AppMethodBeat.i(36373);
        // While the map is empty, every call re-reads the file. An empty config returns
        // buildDefault(level) and leaves the map empty, so later calls retry. Once the map is
        // filled, a level with no entry returns null.
        if (cache == null || cache.isEmpty()) {
            List<DiamondLevelModel> models = loadModels();
            if (models == null || models.isEmpty()) {
                DiamondLevelModel defaultModel = DiamondLevelModel.buildDefault(level);
                AppMethodBeat.o(36373);
                return defaultModel;
            }
            Map<Integer, DiamondLevelModel> filled = new HashMap<>();
            for (DiamondLevelModel model : models) {
                // When the config lists a level twice, the later entry overwrites the earlier one.
                filled.put(model.getVipLevel(), model);
            }
            cache = filled;
        }
        DiamondLevelModel model = cache.get(level);
        AppMethodBeat.o(36373);
        return model;
    }
}
