/*
 * Registers one mapper when constructed, so every layout lookup the merged mapper gets is answered
 * by the mappers that one collects.
 */
package androidx.databinding;

/**
 * The app's merged mapper, which DataBindingUtil loads by name: it hands on to the app module's mapper,
 * which collects the library modules' mappers.
 */
public class DataBinderMapperImpl extends MergedDataBinderMapper {
  DataBinderMapperImpl() {
    addMapper(new com.dornevan.myfleet.DataBinderMapperImpl());
  }
}
