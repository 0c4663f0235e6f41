/*
 * Overrides the API 26 typeface compat helper to reach Typeface's non-public
 * createFromFamiliesWithDefault through reflection. obtainCreateFromFamiliesWithDefaultMethod
 * finds the overload taking a family array, a String and two ints, and
 * createFromFamiliesWithDefault wraps one family in such an array and invokes that method
 * statically.
 */
package app.core;

import android.graphics.Typeface;

import androidx.core.graphics.TypefaceCompatApi26Impl;

import java.lang.reflect.Array;
import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;

public class CompatTypefaceCreator extends TypefaceCompatApi26Impl {
   @Override
   public Typeface createFromFamiliesWithDefault(Object family) {
      try {
         Object families = Array.newInstance(mFontFamily, 1);
         Array.set(families, 0, family);
         // The receiver is null because the method is static; the fallback name is "sans-serif"
         // and both int arguments are -1.
         Typeface typeface = (Typeface)mCreateFromFamiliesWithDefault.invoke((Object)null, new Object[]{families, "sans-serif", -1, -1});
         return typeface;
      } catch (IllegalAccessException | InvocationTargetException e) {
         throw new RuntimeException(e);
      }
   }

   @Override
   public Method obtainCreateFromFamiliesWithDefaultMethod(Class<?> familyClass) throws NoSuchMethodException {
      Object families = Array.newInstance(familyClass, 1);
      Class<Typeface> typefaceClass = Typeface.class;
      Class[] parameterTypes = new Class[4];
      // The array class is taken from a one-element instance because getDeclaredMethod needs the
      // exact array type of familyClass.
      parameterTypes[0] = families.getClass();
      parameterTypes[1] = String.class;
      Class intType = Integer.TYPE;
      parameterTypes[3] = intType;
      parameterTypes[2] = intType;
      Method method = typefaceClass.getDeclaredMethod("createFromFamiliesWithDefault", parameterTypes);
      method.setAccessible(true);
      return method;
   }
}
