package com.elralix.model.utils;

import com.google.gson.reflect.TypeToken;

public final class JsonUtil$1 extends TypeToken {}
