package galvivex;

import com.mirovel.sec.libciss.card.entity.BuildSecChannelInitResult;
import com.mirovel.sec.libciss.mirovel.repository.entity.BuildSecChannelApdu;

public interface SecChannelBuilder {
    /**
     * build security channel
     * @param result
     * @return BuildSecChannelApdu
     * @throws CISSFailure */
    BuildSecChannelApdu buildSecChannel(BuildSecChannelInitResult result) throws CISSFailure;
}
