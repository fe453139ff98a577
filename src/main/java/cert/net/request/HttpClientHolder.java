package cert.net.request;

import f.G;

import java.util.concurrent.TimeUnit;

public class HttpClientHolder {
    public static final G client = new G.a_2()
            .b(30, TimeUnit.SECONDS)
            .c(30, TimeUnit.SECONDS)
            .a(6, TimeUnit.SECONDS)
            .a();
}
