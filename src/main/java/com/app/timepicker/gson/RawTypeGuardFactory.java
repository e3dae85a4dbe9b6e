/*
 * Declines every type by returning null, so Gson keeps asking its other factories for an adapter.
 */
package com.app.timepicker.gson;

import com.google.gson.Gson;
import com.google.gson.TypeAdapter;
import com.google.gson.TypeAdapterFactory;
import com.google.gson.reflect.TypeToken;

import java.util.LinkedHashMap;

public final class RawTypeGuardFactory<T> implements TypeAdapterFactory {
   // Never supplies an adapter; a missing raw type fails with a NullPointerException.
   @Override
   public <T> TypeAdapter<T> create(Gson gson, TypeToken<T> type) {
      Class<? super T> rawType = type.getRawType();
      if (rawType == null) {
         new LinkedHashMap<>();
         new LinkedHashMap<>();
         throw null;
      } else {
         // Returning null tells Gson that this factory does not handle the type, so Gson asks the
         // next registered factory.
         return null;
      }
   }
}
