/*
 * Captures the full generic map-of-lists type so that fastjson can still parse it after type
 * erasure.
 */
package com.bx.basecontainer.skin

import com.alibaba.fastjson.TypeReference

class SkinModelMapperMapArrayFromFileType : TypeReference<HashMap<String, List<SkinModelMapper<Any>>>>()
