package com.baidu.navisdk.model.modelfactory;

import java.util.HashMap;
import java.util.Map;

/** The SDK's shared models by name; "RoutePlanModel" is the route being guided. */
public final class ModelFactory {
    private static final ModelFactory INSTANCE = new ModelFactory();

    private final Map<String, Object> models = new HashMap<>();

    private ModelFactory() {
        models.put("RoutePlanModel", new RoutePlanModel());
    }

    public static ModelFactory getInstance() {
        return INSTANCE;
    }

    public synchronized Object getModel(String name) {
        return models.get(name);
    }
}
