/*
 * An empty public class with no fields, constructors or methods.
 */
package com.talroro.professional.web.loaders;

public class GetAssetMachineGenericHistoryLoader {
}
