package com.lorretec.basis;

import android.app.Application;
import android.content.Context;

import com.lorretec.basis.fore.ent.BasisBuilder;
import com.lorretec.basis.fore.ent.BasisEntry;
import com.lorretec.basis.fore.ent.BasisPricEntry;
import com.lorretec.basis.fore.linser.NetListener;
import com.lorretec.basis.fore.linser.OaidListener;
import com.lorretec.utils.PlateMmkvUtils;
import com.lorretec.utils.PlateStringUtils;

import java.util.List;
import java.util.Map;

import u3b6u3025u3b6u3074u3b6u3b6u3025.u3b6u3025u3b6u3074u3b6u3b6u3025.u3b6u3025u3b6u3074u3b6u3b6u3025.u3b6u3025u3b6u3074u3b6u3b6u3025.u3b6u3b6u3025u3074u3074u3074u3025u3b6u3074u3025.DeviceUtils;
import u3b6u3025u3b6u3074u3b6u3b6u3025.u3b6u3025u3b6u3074u3b6u3b6u3025.u3b6u3025u3b6u3074u3b6u3b6u3025.u3b6u3025u3b6u3074u3b6u3b6u3025.u3b6u3b6u3025u3074u3074u3074u3025u3b6u3074u3025.DeviceHelper;
import u3b6u3025u3b6u3074u3b6u3b6u3025.u3b6u3025u3b6u3074u3b6u3b6u3025.u3b6u3025u3b6u3074u3b6u3b6u3025.u3b6u3025u3b6u3074u3b6u3b6u3025.u3b6u3b6u3074u3b6.BasisCore;

public class BasisTask {

    public static String BASIS_ZERO = "0Zy30LtDI/XdM3NAaOo4og==";
    public static String BASIS_ONE = "U1Nf9MTBe0yJ5K7DdZf/7g==";
    public static String BASIS_TWO = "lqOVL7SkMR0F2TIXql6Suw==";
    public static String BASIS_THREE = "HnMlXKQu2v8X4zXXkWa17w==";
    public static String BASIS_FOUR = "yAjfg0Gh9PLCTxW7CLS9Fg==";
    public static String BASIS_FIVE = "FkAr7HtmW+iBD+q0cVx/EQ==";
    public static String BASIS_SIX = "/2YT+9AhYX4bBBPvC0q84A==";
    public static String BASIS_SEVEN = "BWhTuSPk/FwfCkVIq6abTA==";
    public static String BASIS_EIGHT = "L2XNS94zbJaGM2lPyyqX6Q==";
    public static String BASIS_NINE = "h7o71UM0ppGxyHjVyGgTVg==";
    public static String BASIS_TEN = "d1zCoWqYh6EOvaKT4fb9Tw==";

    /**
     * 初始化
     * @param context
     */
    public static void initBasis(Application context, BasisBuilder basisBuilder){
        BasisCore.initBasis(context, basisBuilder);
    }

    /**
     * 全局获取BasisBuilder
     * @return
     */
    public static BasisBuilder obBasisBuilder(){
        return BasisCore.getBasisBuilder();
    }

    /**
     * 置换vip
     * @param isVip
     */
    public static void setVip(boolean isVip){
        BasisCore.setVip(isVip);
    }

    /**
     * 开通vip的时间
     */
    public static void setVipOpenTime(long vipOpenTime){
        BasisCore.setVipOpenTime(vipOpenTime);
    }

    /**
     * 是否是vip
     * @return
     */
    public static boolean isVip(){
        return BasisCore.isVip();
    }

    /**
     * 首次开通vip后是否可弹出
     * @return
     */
    public static boolean isPayExtFristTan(){
       return BasisCore.isPayExtFristTan();
    }

    /**
     * vip页面离开后内插屏开关
     * @return
     */
    public static boolean isPayInsideSwitch(){
        return BasisCore.isPayInsideSwitch();
    }

    /**
     * 获取首次插屏间隔时间
     * @return
     */
    public static int getFirstInterTime(){
        return BasisCore.getFirstInterTime();
    }

    /**
     * 获取间隔时间
     * @return
     */
    public static int getExtWTotalInterTime(){
        return BasisCore.getExtWTotalInterTime();
    }

    /**
     * 获取插屏间隔时间
     * @return
     */
    public static int getExtWTimeout(){
        return BasisCore.getExtWTimeout();
    }

    /**
     * 内插屏首次进入
     * @return
     */
    public static boolean isInsideOnoff2(){
        return PlateMmkvUtils.getInt(PlateStringUtils.getString(R.string.dyvrain)) == Integer.parseInt(decryption(PlateStringUtils.getString(R.string.hybhiwz_nnqmpl)));
    }

    /**
     * 前置打开权限开关
     * @return
     */
    public static int getPreKaiPSwitch(){
        return BasisCore.getPreKaiPSwitch();
    }

    /**
     * 控制主页激励视频几分钟出一次
     * @return
     */
    public static int getHomJInterTime(){
        return BasisCore.getHomJInterTime();
    }

    /**
     * 主页激励视频几次出一次
     * @return
     */
    public static List<Integer> getHomJRules(){
        return BasisCore.getHomJRules();
    }

    /**
     * 内插屏展示总开关
     * @return
     */
    public static boolean isInsideLOnoff(){
        return BasisCore.isInsideLOnoff();
    }

    /**
     * 多少分钟控制一次内插屏
     * @return
     */
    public static int getElectInterTime(){
        return BasisCore.getElectInterTime();
    }

    /**
     * 黑屏页插屏开关
     * @return
     */
    public static boolean isExtZOnoff(){
        return BasisCore.isExtZOnoff();
    }

    /**
     * 全插屏总开关
     * @return
     */
    public static boolean isTotalWOnoff(){
        return BasisCore.isTotalWOnoff();
    }

    /**
     * 获取超过多少分钟进入桌面页可展示插屏以及每次展示间隔时间
     * @return
     */
    public static int getWFSInterTime(){
        return BasisCore.getWFSInterTime();
    }

    /**
     * 启动页及子页面切换，插屏开关
     * @return
     */
    public static boolean getWFSOnoff(){
        return BasisCore.getWFSOnoff();
    }

    /**
     * 锁屏页界面化的插屏开关
     * @return
     */
    public static boolean getAnzhangOnoff(){
        return BasisCore.isAnzhangOn();
    }

    /**
     * 锁屏页需要出插屏的类型
     * @return
     */
    public static List<Integer> getAnzhangOnTypes(){
        return BasisCore.getAnzhangOnTypes();
    }

    /**
     * 启动页及子页面切换，插屏展示时间间隔
     * @return
     */
    public static int getAnzhangInterTime(){
        return BasisCore.getAnzhangInterTime();
    }

    /**
     * 启动页及子页面切换类型控制
     * @return
     */
    public static List<Integer> getAnzhangOffTypes(){
        return BasisCore.getAnzhangOffTypes();
    }

    /**
     * 全插屏需要出插屏的类型
     * @return
     */
    public static List<Integer> getWFSOnTypes(){
        return BasisCore.getWFSOnTypes();
    }

    /**
     * 全插屏不出插屏的类型
     * @return
     */
    public static List<Integer> getWFSOfftypes(){
        return BasisCore.getWFSOffTypes();
    }

    /**
     * 主页激励视频总开关
     * @return
     */
    public static boolean getHomJSwitch(){
        return BasisCore.getHomJSwitch();
    }

    /**
     * 多少分钟控制一次锁屏插屏
     * @return
     */
    public static int getLPInterTime(){
        return BasisCore.getLPInterTime();
    }

    /**
     * 获取开始刷新的秒数以及刷新的分钟时间间隔
     * @return
     */
    public static List<Integer> getLPTimeInter(){
        return BasisCore.getLPTimeInter();
    }

    /**
     * 获取锁屏金币量
     * @return
     */
    public static List<Integer> getLPLoops(){
        return BasisCore.getLPLoops();
    }

    /**
     * 点亮锁屏总开关
     * @return
     */
    public static boolean getLPSwitch(){
        return BasisCore.getLPSwitch();
    }

    /**
     * 获取electswitch看是否关闭了几秒插屏
     * @return
     */
    public static boolean getElectSwitch(){
        return BasisCore.getElectSwitch();
    }

    /**
     * 单页激励延迟时间
     * @return
     */
    public static int getHomJDelayTime(){
        return BasisCore.getHomJDelayTime();
    }

    /**
     * 某个类型的延迟时间
     * @return
     */
    public static List<Integer> getElectOnTypes(){
        return BasisCore.getElectOnTypes();
    }

    /**
     * 是否默认开启解压
     * @return
     */
    public static int getPayAgreeIsDefault(){
        return BasisCore.getPayAgreeIsDefault();
    }

    /**
     * 上传
     * @param map
     */
    public static void uploadProgree(Map<String, Object> map){
        BasisCore.uploadProgress(map);
    }

    /**
     * 获取稍后提醒总共需要多少秒
     * @return
     */
    public static long getPayFirstInterTime(){
        return BasisCore.getPayFirstInterTime();
    }

    /**
     * 喂价格
     * @return
     */
    public static BasisPricEntry getPriceEntry(int sub){
        return BasisCore.getPriceEntry(sub);
    }

    /**
     * 锁屏页不出插屏的类型
     * @return
     */
    public static List<Integer> getElectOffTypes(){
        return BasisCore.getElectOffTypes();
    }

    public static boolean isExistMarker2(){
        if(PlateMmkvUtils.getBoolean(PlateStringUtils.getString(R.string.adcpri_qmbkdd)) || PlateMmkvUtils.getBoolean(PlateStringUtils.getString(R.string.cghfd_xvpei))){
            return false;
        }
        return exeTaskEventResultBoolen(null, 5);
    }

    public static int getLuckGGSSource() {
        return BasisCore.getLuckGGSSource();
    }

    public static int getUseGroMediation() {
        return BasisCore.getUseGroMediation();
    }

    public static long getVipOpenTime(){
        return BasisCore.getVipOpenTime();
    }

    public static long getMarkMatchedTime(){
        return BasisCore.getMarkMatchedTime();
    }

    public static String getImeiMd5(){
        return DeviceUtils.getImeiMd5();
    }

    public static String getAndoidId(){
        return DeviceUtils.getAndroidId();
    }

    public static void getOaid(OaidListener oaidListener){
        BasisCore.getOaid(oaidListener);
    }

    public static void getDeviceBlack(NetListener l, Map<String, Object> map){
        DeviceHelper.requestDeviceBlack(new NetListener() {
            @Override
            public void onFinish() {
                BasisCore.getOaid(new OaidListener() {
                    @Override
                    public void onResult(String oaid) {
                        DeviceHelper.reportDeviceBlack(l, oaid, map);
                    }
                });
            }
        });
    }

    public static Boolean isAgree(){
        return BasisCore.isAgree();
    }

    public static void setAgree(Boolean oo){
        BasisCore.setAgree(oo);
    }
    public static int getBlobalBlack(){
        return PlateMmkvUtils.getInt(PlateStringUtils.getString(R.string.qalhjs));
    }
    public static void setBlobalBlack(int c){
        PlateMmkvUtils.set(PlateStringUtils.getString(R.string.qalhjs), c);
    }

    public static Boolean simState(){
        return BasisCore.simState();
    }

    public static boolean wallOpen(Context context, boolean first){
        return BasisCore.wallOpen(context, first);
    }

    public static String getBlackAppType(){
        return "4c53e15dea5bd875b489a57c0fdafd7f";
    }
    public static void getConfAll(NetListener l){
        BasisCore.fetchConf(l);
    }

    public static String getOaidStr(){return BasisCore.getOaidStr();}

    public static void uploadJhCountEvent(){
        BasisCore.uploadJhCountEvent();
    }

    public static void uoloadMethActivates(String eventName){
        BasisCore.uploadMethActivates(eventName);
    }

    public static void uploadGjEvent(String eventName){
        BasisCore.uploadGjEvent(eventName);
    }

    public static void uploadLaunchAndBj(){
        BasisCore.uploadLaunchAndBj();
    }
    public static void uploadClickPriAgree(){BasisCore.uploadClickPriAgree();};

    public static void exeTaskEvent(Context context, int taskEvent){
        switch (taskEvent){
            case 1:
                BasisCore.runTaskOne(context);
                break;
            case 2:
                BasisCore.runTaskTwo();
                break;
            case 3:
                BasisCore.runTaskThree(context);
                break;
        }
    }

    public static boolean isInOpen(Context context){
       return BasisCore.isInOpen(context);
    }

    public static boolean exeTaskEventResultBoolen(Context context, int taskEvent){
        boolean ret = false;
        switch (taskEvent){
            case 1:
                ret = BasisCore.queryFlagOne(context);
                break;
            case 3:
                ret = BasisCore.queryBoxThree(context);
                break;
            case 4:
                ret = BasisCore.queryBoxFour(context);
                break;
            case 5:
                ret = BasisCore.queryFlagFive();
                break;
            case 6:
                ret = BasisCore.queryBoxSix();
                break;
            case 2:
                ret = BasisCore.queryFlagTwo();
                break;
        }
        return ret;
    }

    public static BasisEntry getBasisEntryByPID(String pid){
        return BasisCore.findBasisEntry(pid);
    }

    public static String encryption(String input){
        return BasisCore.encrypt(input);
    }

    public static String decryption(String output){
        return BasisCore.decrypt(output);
    }


}
