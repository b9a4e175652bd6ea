package com.jaredrummler.cyanea.utils

import java.lang.reflect.AccessibleObject
import java.lang.reflect.Field
import java.lang.reflect.Method
import java.lang.reflect.Modifier

/** Reflection utils */
class Reflection private constructor() {

  /**
   * The private constructor plus this throw means the class is never instantiated, even
   * reflectively; every member lives in the companion object.
   */
  init {
    throw AssertionError("no instances")
  }

  companion object {

    /**
     * Accessible object registry to reduce reflection usage.
     */
    private val CACHE = mutableMapOf<String, AccessibleObject>()

    /**
     * Gets a field of a an object or class.
     *
     * @param obj The owner. If `obj` is a class, the fields declared by that class
     * and its superclasses are searched.
     * @param name The field name.
     * @return The field or null.
     */
    @JvmStatic
    fun getField(obj: Any?, name: String): Field? {
      if (obj == null) return null
      // Keys use the class name, so all instances of one class share a cached entry, e.g.
      // "java.lang.String#value".
      val key = cacheKey(obj, name)
      // A field and a no-arg method with the same name share a key; the safe cast then yields null
      // and the lookup runs again, replacing the entry.
      var field = CACHE[key] as? Field
      if (field != null) {
        return field
      }

      var c: Class<*>? = if (obj is Class<*>) {
        obj
      } else {
        obj.javaClass
      }

      // getDeclaredField only sees the exact class, so this walks up the superclasses and stops at
      // the first match.
      do {
        try {
          field = c?.getDeclaredField(name)
          if (field != null) {
            field.isAccessible = true
          }
        } catch (e: NoSuchFieldException) {
          // expected
        }

        if (field == null) {
          c = c?.superclass
        }
      } while (field == null && c != null)

      // Only hits are cached; a missing field is searched again on every call.
      if (field != null) {
        CACHE[key] = field
      }
      return field
    }

    /**
     * Returns the value of a field using reflection.
     *
     * @param obj
     * An object on which to access the field. If the field is static,
     * this may be null.
     * @param name
     * The field's name. The type of the value is implied by the type
     * parameter.
     * @param <T>
     * the type of the field.
     * @return the field's value.
     */
    @JvmStatic
    fun <T> getFieldValue(obj: Any?, name: String): T? {
      // getField returns null for a null obj, so static fields are read by passing their Class;
      // Field.get ignores the receiver for statics.
      getField(obj, name)?.apply {
        if (!isAccessible) isAccessible = true
        return try {
          @Suppress("UNCHECKED_CAST")
          this.get(obj) as T
        } catch (e: IllegalAccessException) {
          e.printStackTrace()
          null
        }
      }
      return null
    }

    /**
     * Sets the value of a field using reflection.
     *
     * @param field
     * the field.
     * @param obj
     * the object to modify.
     * @param value
     * the field's new value.
     */
    @JvmStatic
    @Throws(NoSuchFieldException::class)
    fun setFieldValue(
      field: Field,
      obj: Any?,
      value: Any?
    ): Boolean {
      if (!field.isAccessible) field.isAccessible = true
      try {
        val modifiers = field.modifiers
        if (Modifier.isFinal(modifiers)) {
          // Strip the final modifier so the value can be replaced
          val modifiersField = Field::class.java
              .getDeclaredField("modifiers")
          modifiersField.isAccessible = true
          // Clears only the FINAL bit: private final (0x12) becomes private (0x02).
          modifiersField.setInt(field, modifiers and Modifier.FINAL.inv())
        }
        field.set(obj, value)
        return true
      } catch (e: IllegalAccessException) {
        e.printStackTrace()
      }

      // False only for IllegalAccessException; other exceptions from set propagate to the caller.
      return false
    }

    /**
     * Get a method of a an object or class.
     *
     * @param obj The owner. If `obj` is a class, the methods declared by that class
     * and its superclasses are searched.
     * @param name The method name.
     * @return The method or null.
     *
     */
    @JvmStatic
    fun getMethod(
      obj: Any?,
      name: String,
      vararg types: Class<*>
    ): Method? {
      if (obj == null) return null

      // Parameter types are part of the key, so each overload is cached separately, e.g. "C#m(int,
      // java.lang.String)".
      val key = cacheKey(obj, name, *types)
      var method = CACHE[key] as? Method
      if (method != null) {
        return method
      }

      var c: Class<*>? = if (obj is Class<*>) {
        obj
      } else {
        obj.javaClass
      }

      // The first declaration found from the subclass upward wins, so an override hides the
      // superclass method.
      while (c != null) {
        try {
          method = c.getDeclaredMethod(name, *types)
          method.isAccessible = true
          break
        } catch (e: NoSuchMethodException) {
          // expected
        }

        c = c.superclass
      }

      if (method != null) {
        CACHE[key] = method
      }
      return method
    }

    /**
     * Any failure, including one thrown by the invoked method, is printed and returned as null,
     * the same as a void or missing method.
     */
    @JvmStatic
    fun <T> invoke(
      obj: Any?,
      name: String,
      types: Array<Class<*>> = arrayOf(),
      vararg args: Any?
    ): T? {
      try {
        val method = getMethod(obj, name, *types)
        if (method != null) {
          @Suppress("UNCHECKED_CAST")
          return method.invoke(obj, *args) as T
        }
      } catch (e: Exception) {
        e.printStackTrace()
      }
      return null
    }

    private fun cacheKey(obj: Any, name: String, vararg types: Class<*>): String {
      val clazz = if (obj is Class<*>) obj else obj.javaClass
      val sb = StringBuilder(clazz.name)
      sb.append('#').append(name)
      if (types.isNotEmpty()) {
        var prefix = ""
        sb.append('(')
        types.forEach {
          sb.append(prefix).append(it.name)
          prefix = ", "
        }
        sb.append(')')
      }
      return sb.toString()
    }
  }
}
