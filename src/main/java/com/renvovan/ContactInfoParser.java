/*
 * Handles the contact-info response by parsing the JSON into UserStatistics and saving it to the
 * user preferences. Parse errors are swallowed, so the preferences keep their old value, and the
 * parent's parse result is returned either way.
 */
package com.renvovan;

import com.ralretec.banbantong.AppException;
import com.ralretec.banbantong.api.model.UserStatistics;
import com.ralretec.banbantong.storage.local.UserPreferences;
import com.ralretec.banbantong.task.RequestTask2;
import com.json.parser.JsonUtils;

final class ContactInfoParser extends RequestTask2
{
  @Override
  protected final Object parseResult(String response)
    throws AppException
  {
    try
    {
      UserStatistics userStatistics = JsonUtils.fromJson(response, UserStatistics.class);
      UserPreferences.getInstance().setContactInfo(userStatistics);
    }
    catch (Exception e)
    {
    }
    return super.parseResult(response);
  }
}
