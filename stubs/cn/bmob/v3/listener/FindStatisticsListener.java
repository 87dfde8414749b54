// Stands in for the Bmob backend SDK's FindStatisticsListener: the callbacks of BmobQuery.findStatistics.
package cn.bmob.v3.listener;

public abstract class FindStatisticsListener {
    public abstract void onSuccess(Object object);

    public abstract void onFailure(int code, String msg);
}
