package app.crash

import com.facebook.FacebookSdk
import com.facebook.internal.instrument.ExceptionAnalyzer
import com.facebook.internal.instrument.InstrumentData
import java.util.Collections
import java.util.WeakHashMap

object CrashReporter {
    /**
     * 为 false 时不处理崩溃
     */
    @JvmField
    var enabled: Boolean = false

    /**
     * Weak keys drop an entry once its object is garbage-collected; lookup uses equals and
     * hashCode.
     */
    @JvmField
    val ignoredObjects: MutableSet<Any> = Collections.newSetFromMap(WeakHashMap())
    
    /**
     * 报告崩溃异常
     */
    @JvmStatic
    fun report(obj: Any, throwable: Throwable) {
        // While disabled, the object is not marked either, so isIgnored stays false for it.
        if (!enabled) return
        
        // Marked before the getAutoLogAppEventsEnabled() check, so the object is ignored even when no record is stored.
        ignoredObjects.add(obj)
        
        val processedThrowable = throwable
        if (FacebookSdk.getAutoLogAppEventsEnabled()) {
            ExceptionAnalyzer.execute(processedThrowable)
            InstrumentData.Builder.build(processedThrowable, InstrumentData.Type.CrashShield).save()
        }
    }
    
    /**
     * 检查对象是否被标记为忽略
     */
    @JvmStatic
    fun isIgnored(obj: Any): Boolean {
        return obj in ignoredObjects
    }
}
