package com.mivomex.common.util;

public class DeviceInfo {
}
