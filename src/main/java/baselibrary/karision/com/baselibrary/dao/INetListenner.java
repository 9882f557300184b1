/*
 * One callback per HttpUtils request; HttpUtils always passes an HttpResultNew.
 */
package baselibrary.karision.com.baselibrary.dao;

import baselibrary.karision.com.baselibrary.model.IBaseModel;

/**
 * Called on the main thread with the outcome of an HttpUtils request.
 */
public interface INetListenner {
    void onResult(IBaseModel model);
}
