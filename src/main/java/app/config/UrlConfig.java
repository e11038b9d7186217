/*
 * Holds the server endpoint URLs in one shared, lazily created instance. Callers set the host and
 * log host, then call buildUrls, which joins them into plain http addresses. The getters only read
 * what buildUrls last stored. Every URL except the MCC lookup is built on host; that one is built
 * on logHost.
 */
package app.config;

public class UrlConfig {
    /** 单例 */
    private static UrlConfig instance = null;

    /** 首页接口地址 */
    private String gpIndexUrl = "";
    private String ipmccUrl = "";
    /** 计费点 */
    private String billingPointUrl = "";
    private String payReportUrl = "";
    private String payResultUrl = "";
    private String h5ConfigUrl = "";
    private String wxConfigUrl = "";

    private String host="";
    private String logHost="";

    private UrlConfig()
    {

    }

    /**
     * 获取实例
     * @return 单例实例
     */
    public static UrlConfig getInstance() {
        // The first call creates the instance and later calls return the same object, so hosts set
        // through one reference are seen everywhere.
        if (instance == null) {
            instance = new UrlConfig();
        }

        return instance;
    }

    public void setHost(String h){
        host = h;
    }

    public void setLogHost(String h){
        logHost = h;
    }

    public void buildUrls(){
        gpIndexUrl = "http://"+host+"/api/gp/index_new";
        billingPointUrl = "http://"+host+"/api/FileUpload/check_billing_point";
        payReportUrl = "http://"+host+"/Api/Pay/report_pay_result";
        payResultUrl = "http://"+host+"/Api/Pay/get_pay_result";
        h5ConfigUrl = "http://"+host+"/api/H5Config/index";
        ipmccUrl = "http://"+logHost+"/Log/get_ipmcc";
        wxConfigUrl = "http://"+host+"/api/WxConfig/index";
    }

    public String getIpmccUrl(){
        return ipmccUrl;
    }

    public String getGpIndexUrl() {
        return gpIndexUrl;
    }

    public String getBillingPointUrl() {
        return billingPointUrl;
    }

    public String getPayResultUrl() {
        return payResultUrl;
    }

    public String getPayReportUrl() {
        return payReportUrl;
    }

    public String getH5ConfigUrl(){
        return h5ConfigUrl;
    }
    public String getWxConfigUrl(){
        return wxConfigUrl;
    }

}
