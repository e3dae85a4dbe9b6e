package app.media.ringtone

import com.google.gson.reflect.TypeToken
import com.data.model.CallShowResponse

// Gson type token for a list of CallShowResponse.DataDTO
class CallShowListType : TypeToken<List<CallShowResponse.DataDTO?>?>() {
}
