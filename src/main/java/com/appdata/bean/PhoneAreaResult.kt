package com.appdata.bean

/** Reply of the number-area API (phonearea.php). */
class PhoneAreaResult(val data: Data?) {
    class Data(val province: String?, val city: String?, val sp: String?)
}
