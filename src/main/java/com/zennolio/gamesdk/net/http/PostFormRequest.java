/*
 * POST request built from a ParamsBean that also keeps the file-part list passed to it.
 */
package com.zennolio.gamesdk.net.http;

import java.util.ArrayList;
import java.util.List;

public class PostFormRequest extends XxHttpRequest{
    private  List<PostFormBuilder.FileInput> files=new ArrayList<>();
    public PostFormRequest(ParamsBean paramsBean, List<PostFormBuilder.FileInput> files) {
        super(paramsBean);
        this.files=files;
    }
}
