package com.baidu.navisdk.framework.interfaces;

/** What the host app registers with the SDK: its UI option. */
public final class ModuleRegistry {
    private static final ModuleRegistry INSTANCE = new ModuleRegistry();

    /** How the host wants the guide page to look. */
    public interface UiOption {
        /** Whether the map scale is to stay hidden. */
        boolean isLogoHidden();
    }

    private volatile UiOption uiOption;

    public static ModuleRegistry getInstance() {
        return INSTANCE;
    }

    public UiOption getUiOption() {
        return uiOption;
    }

    public void setUiOption(UiOption uiOption) {
        this.uiOption = uiOption;
    }
}
