package com.bx.repository.cache.sp;

import com.google.gson.reflect.TypeToken;

import java.util.List;

public class SPGeneralUtil$1 extends TypeToken<List<String>> {
}
