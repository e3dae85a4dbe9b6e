package com.appdata.bean

/** Body of configInfo/list.json. */
class ConfigListRequest

/** data of configInfo/list.json. */
class ConfigListData
