/*
 * Receives request-controller callbacks for a ScoreSubmitObserver, ignores both success and
 * failure, and only keeps a reference to that owner.
 */
package com.tornenex.drahtkern;

import com.scoreloop.client.android.core.controller.RequestController;
import com.scoreloop.client.android.core.controller.RequestControllerObserver;

class RequestObserver
  implements RequestControllerObserver
{
  final ScoreSubmitObserver owner;

  RequestObserver(ScoreSubmitObserver submitObserver)
  {
    owner = submitObserver;
  }

  public void requestControllerDidFail(RequestController controller, Exception exception)
  {
  }

  public void requestControllerDidReceiveResponse(RequestController controller) {
  }
}
