/*
 * Runnable that sends one row of device IDs to a vivo content provider. It builds the row only
 * when DeviceIdInfo's twelve shared static values add up to more than zero. The oaid, vaid and
 * aaid entries each come from readId on one group of four of those values. After the bulk insert
 * it zeroes all twelve, so the next run starts fresh.
 */
package device.id.sdk.vivo.impl;

import android.content.ContentValues;
import android.net.Uri;
import android.util.Log;

public class IdUploadTask implements Runnable {

    //设备id类
    public final DeviceIdInfo info;

    public IdUploadTask(DeviceIdInfo info){
        this.info = info;
    }

    @Override
    public void run() {
        // Returns early when the twelve values sum to zero or less; for example, all zero gives 0,
        // so nothing is sent and nothing is reset.
        if (DeviceIdInfo.oaidA + DeviceIdInfo.oaidB + DeviceIdInfo.oaidC + DeviceIdInfo.oaidD
                + (DeviceIdInfo.vaidA + DeviceIdInfo.vaidB + DeviceIdInfo.vaidC + DeviceIdInfo.idFlag)
                + (DeviceIdInfo.aaidA + DeviceIdInfo.aaidB + DeviceIdInfo.aaidC + DeviceIdInfo.aaidD) <= 0) {
            return;
        }
        ContentValues[] valueArray = new ContentValues[1];
        ContentValues contentValues = new ContentValues();
        contentValues.put("oaid", DeviceIdInfo.readId(info,DeviceIdInfo.oaidA,DeviceIdInfo.oaidB
        ,DeviceIdInfo.oaidC,DeviceIdInfo.oaidD));
        contentValues.put("vaid", DeviceIdInfo.readId(info,DeviceIdInfo.vaidA,DeviceIdInfo.vaidB
                ,DeviceIdInfo.vaidC,DeviceIdInfo.idFlag));
        contentValues.put("aaid", DeviceIdInfo.readId(info,DeviceIdInfo.aaidA,DeviceIdInfo.aaidB
                ,DeviceIdInfo.aaidC,DeviceIdInfo.aaidD));
        valueArray[0] = contentValues;
        IdContentHelper helper = DeviceIdInfo.shared;
        //未初始化时直接抛出
        if (helper == null) {
            // Throwing here happens before the reset below, so the twelve values keep their totals
            // and a later run sends them again.
            throw new NullPointerException();
        }
        //远程副本数据插入
        Uri uri = Uri.parse("content://com.vivo.vms.IdProvider/IdentifierId/STATISTICS_" + "vivo");
        if (uri != null) {
            try {
                // A failed insert is only logged, and the values are still zeroed afterwards, so
                // that batch is not retried.
                Log.d("VMS_SDK_DB", "insert:" + helper.context.getContentResolver().bulkInsert(uri, valueArray));
            } catch (Exception e) {
                Log.e("VMS_SDK_DB", "return insert is error");
            }
        }
        DeviceIdInfo.oaidA = 0;
        DeviceIdInfo.oaidB = 0;
        DeviceIdInfo.oaidC = 0;
        DeviceIdInfo.oaidD = 0;
        DeviceIdInfo.vaidA = 0;
        DeviceIdInfo.vaidB = 0;
        DeviceIdInfo.vaidC = 0;
        DeviceIdInfo.idFlag = 0;
        DeviceIdInfo.aaidA = 0;
        DeviceIdInfo.aaidB = 0;
        DeviceIdInfo.aaidC = 0;
        DeviceIdInfo.aaidD = 0;
    }

}
