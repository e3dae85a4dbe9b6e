package com.appdata.bean

/** One agreement page of the protocol list: its type and address. */
class ProtocolConfig(val protocolType: Int, val protocolUrl: String?)
