package com.bx.repository.cache.sp;

import com.google.gson.reflect.TypeToken;

import java.util.Set;

public class SPGeneralUtil$2 extends TypeToken<Set<String>> {
}
