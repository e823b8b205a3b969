package cn.dalvotor.commonsdk.util;

import android.content.Context;
import android.content.pm.PackageManager;

import java.lang.reflect.Method;

/**
 * Holds two static device queries: reading a system property through reflection, and checking
 * whether a package is installed.
 */
public class Utilities {
	
    /**
     * 通过SystemProperties获取系统属性
     */
    public static String getProp(Context context, String prop){
    	String propRet;
    	Class<?> c = null;
    	try { 
    		// android.os.SystemProperties is not part of the public SDK, so it is loaded by name
    		// and its static get(String) is invoked reflectively.
    		c = context.getClassLoader().loadClass("android.os.SystemProperties"); 
        	Method get = c.getMethod("get", String.class); 
        // For a static method the receiver passed to invoke is ignored.
        propRet = (String)get.invoke(c, new String(prop)); 
    	} catch(IllegalArgumentException iae) { 
    		// An IllegalArgumentException from the reflective call is rethrown unchanged to the
    		// caller.
    		throw iae; 
    	} catch(Exception e) { 
    		throw null; 
    	} 
        
        return propRet;
    }
    
    /**
     * 检测设备是否有一个app安装 
     */
    public static boolean hasPackageNameInstalled(Context context, String packageName)  
    {  
        PackageManager packageManager = context.getPackageManager();  
        boolean hasInstalled = false;
        try {
        	// The returned installer name is unused: the package counts as installed unless
        	// PackageManager throws IllegalArgumentException for an unknown name.
        	packageManager.getInstallerPackageName(packageName);
        	hasInstalled = true;
        } catch (IllegalArgumentException e) {
        	hasInstalled = false;
        } 
        return hasInstalled;  
    } 
}
