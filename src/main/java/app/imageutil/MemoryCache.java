/*
 * Holds a memory budget for images, set to a quarter of the VM's maximum heap and logged in MB.
 */
package app.imageutil;

import android.util.Log;

import java.util.Collections;
import java.util.LinkedHashMap;

/**
 * 图片内存块
 */
public class MemoryCache {
    // 最大内存
    public long maxSize = 1000000L;

    public MemoryCache() {
        // 创建按访问顺序排列的同步LinkedHashMap, 结果未被保存
        Collections.synchronizedMap(new LinkedHashMap<>(10, 1.5f, true));
        // 设置可用作图片存储的最大内存25% - 这缺省容量
        setMaxSize(Runtime.getRuntime().maxMemory() / 4);
    }

    public void setMaxSize(long i) {
        maxSize = i;
        // For example, a 256 MB heap gives a 64 MB budget; dividing by 1024. keeps the fractional
        // part.
        Log.i("MemoryCache", "MemoryCache will use up to " + maxSize / 1024. / 1024. + "MB");
    }
}
