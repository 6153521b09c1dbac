/*
 * Keeps one lazily created instance per class, built through its no-argument constructor even when
 * that constructor is private.
 */
package cn.alletia.nga.library.storage.db;

import java.lang.reflect.Constructor;
import java.lang.reflect.InvocationTargetException;
import java.util.HashMap;
import java.util.Map;

public final class InstanceProvider {

    /**
     * Keyed by the class's hash code followed by its simple name; for example, hash 12345 and
     * StatStore give the key 12345StatStore.
     */
    private static Map<String, Object> instances = new HashMap<String, Object>();

    /**
     * Synchronized so that concurrent first calls cannot create two instances for the same key.
     */
    public synchronized static <T> T getInstance(Class<T> clazz){
        T returnInstance = (T) instances.get(clazz.hashCode() + clazz.getSimpleName());
        if(returnInstance == null){
            try{
                Constructor<T> constructor = clazz.getDeclaredConstructor();
                constructor.setAccessible(true);
                returnInstance = constructor.newInstance();
                instances.put(clazz.hashCode() + clazz.getSimpleName(),returnInstance);
            } catch (InstantiationException e) {
                // 创建失败时返回 null
            } catch (IllegalAccessException e) {
                // 创建失败时返回 null
            } catch (IllegalArgumentException e) {
                // 创建失败时返回 null
            } catch (NoSuchMethodException e) {
                // 创建失败时返回 null
            } catch (InvocationTargetException e) {
                // 创建失败时返回 null
            }
        }
        return returnInstance;
    }

}
