package com.baidu.navisdk.adapter.struct;

/** The text of the guide panel. */
public class GuidePanelMessage {
}
