package myzone.mp3.music.downloader.free.app.aa;

import com.spoon.pass.encrypt.EncryptDecrypt;

public interface JiaMiEncoded {
    String encryptedOne = EncryptDecrypt.decrypt("D6ywO1ut+fY6AlvK", "mypassword");
    String encryptedTwo = EncryptDecrypt.decrypt("3xj6utJs0KESAW76w2sOGL==", "mypassword");
    String encryptedThree = EncryptDecrypt.decrypt("sYHV3NsVxRuty7FQuROI/W==", "mypassword");
    String encryptedFour = EncryptDecrypt.decrypt("CRmi5RehahRVapRvmEpkRYyQpeU80bl531QdvK==", "mypassword");
    String encryptedFive = EncryptDecrypt.decrypt("Ljwb/RSzhU1Bfl1q", "mypassword");
    String encryptedSix = EncryptDecrypt.decrypt("aQPHppOGxmTRZXcO", "mypassword");
    String encryptedSeven = EncryptDecrypt.decrypt("SHY3da5tmBo=", "mypassword");
    String timeServerUrl = EncryptDecrypt.decrypt("Jes2+25/ATAAfjt9sMLFcQ7tmJif6m9dbMVYoK==", "mypassword");
    String encryptedNine = EncryptDecrypt.decrypt("Rok0qliOIFKU3kLe", "mypassword");
    String xmCountryList = EncryptDecrypt.decrypt("aoFKxgVKaaydA1wDp9ibGhbRn0E/sN4uyQ3tCv==", "mypassword");
    String configServerUrl = EncryptDecrypt.decrypt("igcJhOhtdYsvfw1n9ZjAZ3u6eQluc1JAUUMAW4J7ka++zpAHgJh6JHhjRDFo0ZgLhC32+P5nIV5McDpC", "mypassword");
    String encryptedTwelve = EncryptDecrypt.decrypt("LIF4lkRsQDIUwikUbaEpTqavwnyB4W0ANKneMm==", "mypassword");
    String encryptedThirteen = EncryptDecrypt.decrypt("hz4Zu4c4/HjQ2SLVhHXjPA9Z4fEydGV8ZPIvOjeUm4bXpoz4c3qzr2JEBP76WRZS", "mypassword");
    String itemList = EncryptDecrypt.decrypt("6/BK9urUQBir9gzIzt2Y8TRsPGAgPiHuSL/m933rq6VVBHneQKe8+GT9zkist/GRPlqh1aabt1/87l+cjDK6FjC8mIQJDnlb/wOc008HX5EXt0rLq37/FiNPPZh6K7Xj67umLIcmSTymsdWUhAarom2tKL5yELlMbi23JWAEFD8ZuBmdVMoWtytKZ/9Bsu/0waQLBmucJAdFiQ2RKBIbJjbhqxN1Ss3M", "mypassword");
    String regionList = EncryptDecrypt.decrypt("iistMxGRcXrl4+RFDL4Q0NwlAHKumJqpMGUkmXVtan9EjZortf0y8P==", "mypassword");
    String excludedList = EncryptDecrypt.decrypt("UEoqK8nrtqC9qUL33cUb9f+BD1zCD/4o", "mypassword");

}
