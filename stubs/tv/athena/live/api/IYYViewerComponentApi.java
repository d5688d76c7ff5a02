// Stand-in for the live SDK's viewer component API (not part of this project).
package tv.athena.live.api;

import tv.athena.live.api.liveinfo.ILiveInfoApi;

public interface IYYViewerComponentApi {
    ILiveInfoApi getLiveInfoApi();
}
