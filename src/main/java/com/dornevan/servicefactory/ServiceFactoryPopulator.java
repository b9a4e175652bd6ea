/*
 * Registers the app's services when the factory is first built. The first three are built from one
 * Context argument, so getService for them must pass a Context. With default caching, the first
 * object built successfully is reused after that. ImageManager is keyed by its own class, not an
 * interface.
 */
package com.dornevan.servicefactory;

import com.dornevan.audio.AudioManager;
import com.dornevan.audio.interfaces.IAudioManager;
import com.dornevan.managers.ImageFetchManager;
import com.dornevan.managers.ImageManager;
import com.dornevan.managers.ScreenManager;
import com.dornevan.managers.interfaces.IImageFetchManager;
import com.dornevan.managers.interfaces.IScreenManager;

public final class ServiceFactoryPopulator {

	public static void populate(ServiceFactory factory) {

        factory.addService(IScreenManager.class, new ContextInstantiator<>(ScreenManager.class));
        factory.addService(IImageFetchManager.class, new ContextInstantiator<>(ImageFetchManager.class));
        factory.addService(ImageManager.class, new ContextInstantiator<>(ImageManager.class));
        factory.addService(IAudioManager.class, new Instantiator<>(AudioManager.class));

    }

}
