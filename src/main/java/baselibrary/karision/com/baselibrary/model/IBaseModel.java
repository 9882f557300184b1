package baselibrary.karision.com.baselibrary.model;

/**
 * What an INetListenner receives.
 */
public interface IBaseModel {
}
