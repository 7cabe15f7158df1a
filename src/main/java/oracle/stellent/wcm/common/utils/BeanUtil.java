/*
 * Reflection helpers for beans. Two methods read or write a field by name inside a privileged
 * block, reaching private fields. The rest go through JavaBeans introspection to fill a bean from
 * a map, create and fill one from a class name, set, read or list properties, and convert a string
 * to a primitive or wrapper value.
 */
package oracle.stellent.wcm.common.utils;

import java.beans.BeanInfo;
import java.beans.Introspector;
import java.beans.PropertyDescriptor;
import java.lang.reflect.Field;
import java.lang.reflect.Method;
import java.security.AccessController;
import java.security.PrivilegedAction;
import java.util.HashSet;
import java.util.Map;
import java.util.Set;

public abstract class BeanUtil {
	/**
	 * Only fields declared on clazz itself are searched, not inherited ones. If no field has the
	 * name, nothing is set and no error is raised.
	 */
	public static void setPrivilegedProperty(final Class clazz, final Object instance, final String propertyName,
			final Object propertyValue) throws IllegalAccessException {
		try {
			// Running setAccessible inside doPrivileged lets this class's own permissions govern
			// access when a security manager is installed.
			AccessController.doPrivileged(new PrivilegedAction() {
				public Object run() {
					Field[] fields = clazz.getDeclaredFields();
					for (int index = 0; index < fields.length; index++) {
						Field field = fields[index];
						if (field.getName().equals(propertyName)) {
							field.setAccessible(true);
							try {
								field.set(instance, propertyValue);
							} catch (IllegalAccessException exp) {
								throw new RuntimeException(exp.getMessage());
							}
						}
					}
					return null;
				}
			});
		} catch (RuntimeException exp) {
			// Any runtime failure inside, such as an IllegalArgumentException from a value of the
			// wrong type, comes out as an IllegalAccessException carrying only its message.
			throw new IllegalAccessException(exp.getMessage());
		}
	}

	public static Object getPrivilegedProperty(Object instance, String propertyName) throws IllegalAccessException {
		// Uses the runtime class, so a field declared on a superclass is not found and the result
		// is null.
		return getPrivilegedProperty(instance.getClass(), instance, propertyName);
	}

	public static Object getPrivilegedProperty(final Class clazz, final Object instance, final String propertyName)
			throws IllegalAccessException {
		Object object = null;
		try {
			object = AccessController.doPrivileged(new PrivilegedAction() {
				public Object run() {
					Field[] fields = clazz.getDeclaredFields();
					for (int index = 0; index < fields.length; index++) {
						Field field = fields[index];
						if (field.getName().equals(propertyName)) {
							field.setAccessible(true);
							try {
								return field.get(instance);
							} catch (IllegalAccessException exp) {
								throw new RuntimeException(exp.getMessage());
							}
						}
					}
					// No matching field gives null, the same result as a field that holds null.
					return null;
				}
			});
		} catch (RuntimeException exp) {
			throw new IllegalAccessException(exp.getMessage());
		}
		return object;
	}
	
	/**
	 * Map keys that name no writable property are ignored. Each value goes to the setter
	 * unconverted, so a type mismatch makes invoke throw IllegalArgumentException.
	 */
	public static void populateBean(Object bean, Map<String, ?> properties) throws Exception {

    BeanInfo beanInfo = Introspector.getBeanInfo(bean.getClass());
    PropertyDescriptor[] descriptors = beanInfo.getPropertyDescriptors();

    for (PropertyDescriptor descriptor : descriptors) {
        String name = descriptor.getName();
        if (properties.containsKey(name)) {
            Method method = descriptor.getWriteMethod();
            if (method != null) {
                Object value = properties.get(name);
                method.invoke(bean, value);
            }
        }
    }
}

  public static <T> T instantiateBean(Class<T> type, String className, Map<String, Object> properties) throws Exception {
    // Loads the class through the current thread's context class loader.
    return instantiateBean(Thread.currentThread().getContextClassLoader(), type, className, properties);
  }

  public static <T> T instantiateBean(ClassLoader classLoader, Class<T> type, String className,
                                             Map<String, Object> properties) throws Exception {
    @SuppressWarnings("unchecked")
    Class<T> c = (Class<T>) classLoader.loadClass(className);
    // Needs an accessible no-argument constructor. The cast above is unchecked, so a class that is
    // not a T only fails where the caller uses the result.
    T object = c.newInstance();
    if (object != null && properties != null) {
      BeanUtil.populateBean(object, properties);
    }
    return object;
  }

  /**
   * Try and convert a string to a given primitive or wrapper type
   * @param value String
   * @param type Class
   * @return <T> T
   */

@SuppressWarnings("unchecked")
public static <T> T convertType(String value, Class<T> type ) {
  	
  	// A null string gives null. Otherwise "42" with int.class, for example, gives Integer 42, and
  	// text that does not parse, like "4x", throws NumberFormatException.
  	if (value == null) {
  		return null;
  	}
  	
  	if (type == int.class || type == Integer.class) {
  		return (T)(new Integer(Integer.parseInt(value)));
  	}
	
	if (type == long.class || type == Long.class) {
		return (T)(new Long(Long.parseLong(value)));
	}
	
	if (type == boolean.class || type == Boolean.class) {
		// parseBoolean never throws: only "true", in any case, gives true, so "yes" gives false.
		return (T)(new Boolean(Boolean.parseBoolean(value)));
	}
	
	if (type == char.class || type == Character.class) {
		// Takes only the first character; an empty string throws StringIndexOutOfBoundsException.
		return (T)(new Character(value.charAt(0)));
	}
	
	if (type == float.class || type == Float.class) {
		return (T)(new Float(Float.parseFloat(value)));
	}
	
	if (type == double.class || type == Double.class) {
		return (T)(new Double(Double.parseDouble(value)));
	}
	
	if (type == short.class || type == Short.class) {
		return (T)(new Short(Short.parseShort(value)));
	}
	
	if (type == byte.class || type == Byte.class) {
		return (T)(new Byte(Byte.parseByte(value)));
	}
	
	// Types other than the eight primitives and their wrappers, including String, give null.
	return null;
}
	

  

/**
 * Set a property on a bean through its write method.  Name can be case specified or case insensitive
 * @param bean Object target bean
 * @param name String name of property
 * @param value Object value of property
 * @param ignoreCase boolean
 * @return boolean true if the property was set
 */
public static boolean setBeanProperty(Object bean, String name, Object value, boolean ignoreCase) throws Exception {
	
	BeanInfo beanInfo = Introspector.getBeanInfo(bean.getClass());
    PropertyDescriptor[] descriptors = beanInfo.getPropertyDescriptors();

    for (PropertyDescriptor descriptor : descriptors) {
    	
    	// The first descriptor whose name matches and has a setter wins. A match without a setter
    	// is skipped and the search goes on, so false means no writable match.
    	if (
    			(ignoreCase == false && descriptor.getName().equals(name)) ||
    			(ignoreCase && descriptor.getName().equalsIgnoreCase(name))
    		) {
    		Method writeMethod = descriptor.getWriteMethod();
    		if (writeMethod != null) {
    			writeMethod.invoke(bean, value);
    			return true;
    		}
    	}
    }
	
    return false;
}
    



public static enum PropertyType {Readable, Writeable, ReadableAndWritable, All};


/**
 * For a class, introspection includes the read-only "class" property from getClass, so Readable
 * and All contain "class".
 */
public static Set<String> getBeanPropertyNames(Class beanClass, PropertyType type) throws Exception {
	
	Set<String> properties = new HashSet<String>();
	BeanInfo beanInfo = Introspector.getBeanInfo(beanClass);
    PropertyDescriptor[] descriptors = beanInfo.getPropertyDescriptors();

    for (PropertyDescriptor descriptor : descriptors) {
    	switch (type) {
		case Readable:
			if (descriptor.getReadMethod() != null) {
				properties.add(descriptor.getName());
			}
			break;
		case Writeable:
			if (descriptor.getWriteMethod() != null) {
				properties.add(descriptor.getName());
			}
			break;
		case ReadableAndWritable:
			if (descriptor.getReadMethod() != null && descriptor.getWriteMethod() != null) {
				properties.add(descriptor.getName());
			}
			break;
		case All:
			properties.add(descriptor.getName());
			break;
		}
	}
	
	return properties;
}

/**
 * Returns a given property value on an object.  Name can be case specified or case insensitive 
 * @param bean Object
 * @param name String
 * @param ignoreCase boolean 
 * @return Object
 */
public static Object getBeanProperty(Object bean, String name, boolean ignoreCase) throws Exception {
	
	Object property = null;
	BeanInfo beanInfo = Introspector.getBeanInfo(bean.getClass());
	PropertyDescriptor[] descriptors = beanInfo.getPropertyDescriptors();

	boolean foundProperty = false;
	for (PropertyDescriptor descriptor : descriptors) {
	    	
		if (
	    		(ignoreCase == false && descriptor.getName().equals(name)) ||
	    		(ignoreCase && descriptor.getName().equalsIgnoreCase(name))
	    	) {
			foundProperty = true;
    		Method readMethod = descriptor.getReadMethod();
    		// A matching property without a getter yields null rather than an error.
    		if (readMethod != null) {
    			property = readMethod.invoke(bean);
    		}
    		break;
		}
	}
    
	if (foundProperty == false) {
		// NoSuchMethodError is an Error, so callers catching Exception do not catch it.
		throw new NoSuchMethodError();
	}
	
	return property;
}

}
